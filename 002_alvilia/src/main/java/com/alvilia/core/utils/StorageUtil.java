package com.alvilia.core.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StorageUtil {

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The trimmed UTF-8 text of a file at the root of external storage; null when it cannot be read.
     */
    public static String readExternalTextFile(String name) {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return FileUtil.readText(in).trim();
        } catch (IOException e) {
            return null;
        } finally {
            FileUtil.close(in);
        }
    }
}
