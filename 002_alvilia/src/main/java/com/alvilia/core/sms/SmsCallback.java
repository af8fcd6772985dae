/*
 * Subclasses implement sending and receiving SMS; onComplete is an optional hook that does nothing
 * by default.
 */
package com.alvilia.core.sms;

public abstract class SmsCallback {
	/**
	 * 发送短信
	 */
	public abstract void sendSms(String number, String body);

	/**
	 * 接收短信
	 */
	public abstract void receiveSms(String number, String body);
	
	public void onComplete(){
		
	}
}
