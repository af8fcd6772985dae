package com.alvilia.sdk.common;

import android.content.Context;

import com.alvilia.core.utils.FileUtil;
import com.alvilia.core.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Logging plus the small string and file helpers the SDK shares.
 */
public class Logger extends LogUtil {

	/**
	 * Written only while DEBUG is on.
	 */
	public static void debug(String tag, String msg) {
		logMessage(tag, msg, false);
	}

	public static void log(String tag, String msg, boolean force) {
		logMessage(tag, msg, force);
	}

	public static String reverse(String str) {
		return new StringBuilder(str).reverse().toString();
	}

	/**
	 * A mainland China mobile number: 11 digits starting with 13 to 19.
	 */
	public static boolean isMobileNumber(String number) {
		return number.matches("1[3-9]\\d{9}");
	}

	public static void copyFile(File src, File dest) throws IOException {
		InputStream in = new FileInputStream(src);
		try {
			copy(in, dest);
		} finally {
			in.close();
		}
	}

	public static void copyAsset(Context context, String name, File dest) throws IOException {
		InputStream in = context.getAssets().open(name);
		try {
			copy(in, dest);
		} finally {
			in.close();
		}
	}

	/**
	 * Extracts every entry of the zip into dir, keeping the folders of the entries; an entry whose
	 * path would lead out of dir is skipped.
	 */
	public static void unzip(String dir, File zip) throws IOException {
		File root = new File(dir);
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		try {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File target = new File(root, entry.getName());
				if (!FileUtil.isInsideDir(root, target)) {
					continue;
				}
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					target.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(target);
					try {
						pipe(in, out);
					} finally {
						out.close();
					}
				}
			}
		} finally {
			in.close();
		}
	}

	private static void copy(InputStream in, File dest) throws IOException {
		OutputStream out = new FileOutputStream(dest);
		try {
			pipe(in, out);
		} finally {
			out.close();
		}
	}

	private static void pipe(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
