package com.alvilia.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.alvilia.sdk.cache.ResCache;
import com.alvilia.sdk.internal.SdkManager;

public class ResourceManager {

    private static boolean resPackageLoaded = false;

    /**
     * The image of that name from the newest downloaded resource package (ResCache), else the app's
     * drawable of that name (as in R.drawable.name), through the Resources ResourceHelper was given;
     * null when there is neither.
     */
    public static Drawable getDrawable(String name) {
        Context context = SdkManager.getContext();
        if (context != null) {
            if (!resPackageLoaded) {
                ResCache.loadNewestRes(context);
                resPackageLoaded = true;
            }
            Bitmap bitmap = ResCache.loadBitmap(context, name);
            if (bitmap != null) {
                return new BitmapDrawable(context.getResources(), bitmap);
            }
        }
        Resources resources = ResourceHelper.getResources();
        if (resources == null) {
            return null;
        }
        int id = resources.getIdentifier(name, "drawable", ResourceHelper.getPackageName());
        if (id == 0) {
            return null;
        }
        return resources.getDrawable(id);
    }
}
