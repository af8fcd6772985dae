/*
 * Keeps the context and handler in static fields shared by every instance and subclass, and the
 * activity per instance. Each constructor overwrites the shared context; the Activity constructor
 * stores the application context rather than the activity itself.
 */
package com.alvilia.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

public class SdkBase
{
    public Activity activity;
    protected static Context context;
    protected static Handler handler;
    
    public SdkBase(Context context) {
        SdkBase.context = context;
    }
    
    public SdkBase(Activity activity) {
        this.activity = activity;
        SdkBase.context = activity.getApplicationContext();
    }
    
    public static Context getContext() {
        return SdkBase.context;
    }
    
    public static void setContext(Context context) {
        SdkBase.context = context;
    }
    
    public static Handler getHandler() {
        return SdkBase.handler;
    }
    
    public static void setHandler(Handler handler) {
        SdkBase.handler = handler;
    }
}
