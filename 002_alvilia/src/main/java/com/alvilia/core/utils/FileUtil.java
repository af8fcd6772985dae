package com.alvilia.core.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class FileUtil {

    /**
     * The UTF-8 text of an asset; null when it cannot be read.
     */
    public static String readAssetText(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            return readText(in);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Whether downloaded data can be what its file name says: not empty, and for a name ending in .zip,
     * .jar or .apk, starting with a zip entry signature ("PK\3\4").
     */
    public static boolean isValid(byte[] data, String fileName) {
        if (data == null || data.length == 0 || TextUtils.isEmpty(fileName)) {
            return false;
        }
        String name = fileName.toLowerCase(Locale.US);
        if (name.endsWith(".zip") || name.endsWith(".jar") || name.endsWith(".apk")) {
            return data.length >= 4 && data[0] == 'P' && data[1] == 'K' && data[2] == 3 && data[3] == 4;
        }
        return true;
    }

    /**
     * Whether the file's real path lies inside dir.
     */
    public static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String base = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Writes data to the file, replacing what it held.
     */
    public static void write(File file, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toString("UTF-8");
    }

    static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do with it
            }
        }
    }
}
