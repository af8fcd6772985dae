package com.alvilia.core.utils;

import android.content.res.Resources;

/**
 * Holds the Resources and package name that the app's resources are looked up by name in.
 */
public class ResourceHelper {
    private static Resources resources;
    private static String packageName;

    public static void init(Resources res, String pkgName) {
        resources = res;
        packageName = pkgName;
    }

    static Resources getResources() {
        return resources;
    }

    static String getPackageName() {
        return packageName;
    }
}
