package com.alvilia.sdk.plugin.internal;

import android.content.Intent;

/**
 * An intent naming the plugin component to start: a package and a class name.
 */
public class MyIntent extends Intent {

    public MyIntent(String pkg, String cls) {
        setClassName(pkg, cls);
    }
}
