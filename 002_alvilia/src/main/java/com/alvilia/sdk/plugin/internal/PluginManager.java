package com.alvilia.sdk.plugin.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the SDK's plugin activities. The SDK is built into the host app, so the activity
 * named by a MyIntent is started in the app of the given context.
 */
public class PluginManager {
    private static PluginManager instance;

    private PluginManager() {
    }

    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    public void startPluginActivity(Context context, MyIntent intent) {
        intent.setClassName(context, intent.getComponent().getClassName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
