package com.alvilia.core.utils;

import android.util.Base64;

public class CodecUtils {

    /**
     * The bytes a Base64 text stands for (line breaks allowed).
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
