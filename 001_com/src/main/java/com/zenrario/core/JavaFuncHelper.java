package com.zenrario.core;

import com.alvilia.sdk.api.DomeGameApi;
import com.alvilia.sdk.internal.DomePay;
import com.alvilia.sdk.params.SdkParams;

import org.egret.egretframeworknative.engine.EgretGameEngine;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Java functions the game script calls (the other way from NativeFuncHelper):
 * <ul>
 * <li>"MC_OpenURL" with { "url": "...", "loc": true|false }: MainContext.OpenURL, in the app's web view when loc
 * is true, else in the browser;</li>
 * <li>"HGSDK_Pay" with the SDK's pay string (key=value pairs joined by '&amp;'): pays through the SDK; the result
 * comes back as NativeFuncHelper.pay_callback with the string's order number, pay code and price, or
 * pay_failed_callback.</li>
 * </ul>
 */
public class JavaFuncHelper {

	public static void Init(EgretGameEngine engine) {
		engine.setRuntimeInterface("MC_OpenURL", new IRuntimeInterface() {
			@Override
			public void callback(String message) {
				try {
					JSONObject o = new JSONObject(message);
					MainContext.Instance.OpenURL(o.getString("url"), o.optBoolean("loc"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		engine.setRuntimeInterface("HGSDK_Pay", new IRuntimeInterface() {
			@Override
			public void callback(String message) {
				final String orderNo = getPayValue(message, SdkParams.PayKeys.ORDER_NO);
				final String payCode = getPayValue(message, SdkParams.PayKeys.PAY_CODE);
				final String price = getPayValue(message, SdkParams.PayKeys.PROP_PRICE);
				DomePay.pay(MainContext.Instance, message, new DomeGameApi.IPayCallback() {
					@Override
					public void onResult(int code, String resultPayCode, Object result) {
						if (code == 1) {
							NativeFuncHelper.pay_callback(code, orderNo, payCode, "", price.length() > 0 ? Float.parseFloat(price) : 0);
						} else {
							NativeFuncHelper.pay_failed_callback();
						}
					}
				});
			}
		});
	}

	/** The value of key in a pay string "key=value&key=value" (a value may hold '='); "" if absent. */
	private static String getPayValue(String payString, String key) {
		for (String pair : payString.split("&")) {
			if (pair.startsWith(key + "=")) {
				return pair.substring(key.length() + 1);
			}
		}
		return "";
	}
}
