package com.alvilia.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings of the SDK. Internal data (SDK bookkeeping such as version checks) and
 * external data (the saved logins) are kept in two separate SharedPreferences files. Absent keys
 * read as "".
 */
public class DataStore {
	private static final String INTERNAL_FILE = "alvilia_sdk_internal";
	private static final String EXTERNAL_FILE = "alvilia_sdk_external";

	private static SharedPreferences internalPrefs;
	private static SharedPreferences externalPrefs;

	private static synchronized SharedPreferences internal(Context context) {
		if (internalPrefs == null) {
			internalPrefs = context.getApplicationContext().getSharedPreferences(INTERNAL_FILE, Context.MODE_PRIVATE);
		}
		return internalPrefs;
	}

	private static synchronized SharedPreferences external(Context context) {
		if (externalPrefs == null) {
			externalPrefs = context.getApplicationContext().getSharedPreferences(EXTERNAL_FILE, Context.MODE_PRIVATE);
		}
		return externalPrefs;
	}

	public static void setInternalData(Context context, String key, String value) {
		internal(context).edit().putString(key, value).apply();
	}

	public static String getInternalDataDefault(Context context, String key) {
		return internal(context).getString(key, "");
	}

	public static void setExternalData(Context context, String key, String value) {
		external(context).edit().putString(key, value).apply();
	}

	public static String getExternalDataDefault(Context context, String key) {
		return external(context).getString(key, "");
	}

	public static void removeExternalData(Context context, String key) {
		external(context).edit().remove(key).apply();
	}

	/**
	 * Drops the cached stores; the next call opens them again.
	 */
	public static synchronized void release() {
		internalPrefs = null;
		externalPrefs = null;
	}
}
