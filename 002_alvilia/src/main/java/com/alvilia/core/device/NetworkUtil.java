package com.alvilia.core.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.Locale;

public class NetworkUtil {

    /**
     * The id this device is known by to the servers (Settings.Secure.ANDROID_ID); "" when there is none.
     */
    public static String getUserName(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * "WIFI", or for a mobile connection the APN's kind: "CMWAP", "CMNET", "UNWAP", "UNNET", "CTWAP",
     * "CTNET". "" when not connected or the connection is of no such kind.
     */
    public static String getNetworkName(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.getExtraInfo() != null) {
            String apn = info.getExtraInfo().toLowerCase(Locale.US);
            if (apn.contains("cmwap")) {
                return "CMWAP";
            } else if (apn.contains("cmnet")) {
                return "CMNET";
            } else if (apn.contains("uniwap") || apn.contains("3gwap")) {
                return "UNWAP";
            } else if (apn.contains("uninet") || apn.contains("3gnet")) {
                return "UNNET";
            } else if (apn.contains("ctwap")) {
                return "CTWAP";
            } else if (apn.contains("ctnet")) {
                return "CTNET";
            }
        }
        return "";
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
