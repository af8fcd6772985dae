package com.alvilia.core.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResourceManager {

    /**
     * The app's drawable of that name (as in R.drawable.name), through the Resources ResourceHelper
     * was given; null when there is none or ResourceHelper was not given any.
     */
    public static Drawable getDrawable(String name) {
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
