/*
 * Forwards native events to the running Egret game by calling named script interfaces on the
 * engine that MainContext holds statically. Each method does nothing while that engine is null,
 * that is before MainContext.EgretInitRel has run, so SDK or lifecycle events that come earlier
 * are dropped. Payloads are JSON text built by string concatenation, or empty for plain notices.
 */
package com.zenrario.core;

import org.json.JSONObject;

public class NativeFuncHelper {
	
	/**
	 * JSONObject.quote escapes both strings and adds the quotes, so values with quotes or
	 * backslashes still give valid JSON.
	 */
	public static void extra_dataset( String strkey, String strVal )
	{
		if (MainContext.gameEngine != null) {
            MainContext.gameEngine.callEgretInterface("extra_dataset", "{ \"key\": " + JSONObject.quote(strkey) + ", \"val\": " + JSONObject.quote(strVal) + " }");
        }
	}
	
	/**
	 * Only the SDK account and session id reach the game, with code fixed at 1; the channel and
	 * account arguments are not sent.
	 */
	public static void login_callback(String strChannel, String strAccount, String sSessionID, String sdkAccount) {
        if (MainContext.gameEngine != null) {
            MainContext.gameEngine.callEgretInterface("HGSDK_OnLogin", "{ \"code\": 1, \"sdkuid\": \"" + sdkAccount + "\", \"sdktoken\": \"" + sSessionID + "\" }");
        }
    }
	
	/**
	 * money is cast to int, which truncates toward zero, so 6.99 is sent as "rmb":6.
	 */
	public static void pay_callback(int status, String recharge_id, String goods, String extra, float money) {
        if (MainContext.gameEngine != null) {
            MainContext.gameEngine.callEgretInterface("HGSDK_OnPayDone", "{ \"code\": " + status + ", \"orderID\": \"" + recharge_id + "\", \"goods\": \"" + goods + "\", \"rmb\":" + (int)money + " }");
        }
    }
	
	public static void pay_failed_callback() {
		if (MainContext.gameEngine != null) {
            MainContext.gameEngine.callEgretInterface("HGSDK_OnPayFailed", "");
        }
    }
	
	public static void logout_callback(final int nCode) {
		if (MainContext.gameEngine != null) {
            MainContext.gameEngine.callEgretInterface("HGSDK_OnLogOut", "{ \"code\": " + nCode + " }");
        }
    }
	
	public static void OnCommCBAction_call_back(final int nCode) {
		if (MainContext.gameEngine != null) {
            MainContext.gameEngine.callEgretInterface("HGSDK_OnTakeActionCB", "{ \"code\": " + nCode + " }");
        }
    }
	
	/**
	 * The lifecycle notices below carry an empty payload and are called from the matching
	 * MainContext callbacks.
	 */
	public static void onResume() {
		if (MainContext.gameEngine != null) {
            MainContext.gameEngine.callEgretInterface("HG_MC_onResume", "");
        }
	}
	
	public static void onPause() {
		if (MainContext.gameEngine != null) {
            MainContext.gameEngine.callEgretInterface("HG_MC_onPuase", "");
        }
	}
	
	public static void onRestart() {
		if (MainContext.gameEngine != null) {
            MainContext.gameEngine.callEgretInterface("HG_MC_onRestart", "");
        }
	}
	
	public static void onStop() {
		if (MainContext.gameEngine != null) {
            MainContext.gameEngine.callEgretInterface("HG_MC_onStop", "");
        }
	}
	
	public static void onDestroy() {
		if (MainContext.gameEngine != null) {
            MainContext.gameEngine.callEgretInterface("HG_MC_onDestroy", "");
        }
	}
	
	public static void onTrimMemory() {
		if (MainContext.gameEngine != null) {
            MainContext.gameEngine.callEgretInterface("HG_MC_onTrimMemory", "");
        }
	}
}
