/*
 * Static facade that hands SDK startup, payment, the exit prompt and app shutdown straight to
 * SdkManager. initSDK must run first: before it, the shared handler and the singleton are unset,
 * so the other three calls return early or do nothing.
 */
package com.alvilia.sdk.internal;

import android.app.Activity;
import android.content.Context;

import com.alvilia.sdk.api.DomeGameApi;

public class DomePay
{
    public static void initSDK(Activity activity, String appCode, String passportTag, DomeGameApi.ILoginCallback loginCallback) {
        SdkManager.initialize(activity, appCode, passportTag, loginCallback);
    }
    
    public static void pay(Context context, String payParams, DomeGameApi.IPayCallback payCallback) {
        SdkManager.pay(context, payParams, payCallback);
    }
    
    public static void exit(Context context, DomeGameApi.IExitCallback exitCallback) {
        SdkManager.exit(context, exitCallback);
    }
    
    public static void exitApp() {
        SdkManager.exitApp();
    }
}
