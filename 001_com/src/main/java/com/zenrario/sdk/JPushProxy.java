/*
 * Passes the given context to the push library's initializer and does nothing else.
 */
package com.zenrario.sdk;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Starts the push client.
 */
public class JPushProxy {

	public static void Init(Context context) {
		JPushInterface.init(context);
	}
}
