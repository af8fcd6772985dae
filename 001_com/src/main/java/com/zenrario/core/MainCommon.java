package com.zenrario.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helpers of the shell: app version, the manifest's meta-data, alerts and the first-run asset copy.
 * Meta-data is read from the app of MainContext.Instance.
 */
public class MainCommon {

	/** The app's versionCode (0 if the package is not found). */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** The SDK the app is built with: meta-data HG_SDK_TYPE. */
	public static int getSDKType() {
		return getMetaDataInt("HG_SDK_TYPE");
	}

	/** An integer meta-data value of the application (0 if it is absent). */
	public static int getMetaDataInt(String name) {
		Bundle metaData = getMetaData();
		return metaData == null ? 0 : metaData.getInt(name);
	}

	/** A meta-data value of the application as text ("" if it is absent); numbers are given as their digits. */
	public static String getMetaDataString(String name) {
		Bundle metaData = getMetaData();
		Object value = metaData == null ? null : metaData.get(name);
		return value == null ? "" : value.toString();
	}

	private static Bundle getMetaData() {
		Context context = MainContext.Instance;
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Shows a message with an OK button, and a Cancel button when cancelListener is given. */
	public static void HGAlert(Context context, String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, okListener);
		if (cancelListener != null) {
			builder.setNegativeButton(android.R.string.cancel, cancelListener);
		}
		builder.show();
	}

	/**
	 * Copies the asset folder path (and its sub-folders) into dest. After each copied file it sends
	 * message 5 to MainContext.mHandler, which moves the loading progress on.
	 */
	public static void copyAssets(AssetManager am, String path, File dest) throws IOException {
		String[] names = am.list(path);
		if (names == null || names.length == 0) {
			copyAsset(am, path, dest);
			MainContext.mHandler.sendEmptyMessage(5);
			return;
		}
		dest.mkdirs();
		for (String name : names) {
			copyAssets(am, path + "/" + name, new File(dest, name));
		}
	}

	private static void copyAsset(AssetManager am, String path, File dest) throws IOException {
		dest.getParentFile().mkdirs();
		InputStream in = am.open(path);
		try {
			OutputStream out = new FileOutputStream(dest);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
