/*
 * Draws the decor views of the given activities onto one ARGB bitmap sized to the first, then
 * writes it as name.png in the SCREENSHOTS folder; when that variable is unset, nothing happens.
 */
package com.alvilia.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a PNG of what activities show, each drawn over the one before, when the environment variable
 * SCREENSHOTS names a folder.
 */
public class Screenshots {
    public static void save(String name, Activity... activities) {
        String dir = System.getenv("SCREENSHOTS");
        if (dir == null) {
            return;
        }
        try {
            View first = activities[0].getWindow().getDecorView();
            // Needs at least one activity that has been laid out: an empty array fails here, and a
            // zero width or height makes createBitmap throw, and either is rethrown as a
            // RuntimeException.
            Bitmap bitmap = Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Drawn in order, so later activities cover earlier ones.
            for (Activity activity : activities) {
                activity.getWindow().getDecorView().draw(canvas);
            }
            new File(dir).mkdirs();
            FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
