/*
 * Holds process-wide SDK environment state in static fields and fills it during init: the context,
 * a RequestDispatcher tied to the given Handler, the debug flag, screen size and UI scale, and the
 * current network type. init must run before the getters are useful, since they return null or
 * defaults until then. initNetworkType can be called again later to refresh networkType and
 * wapMode.
 */
package com.alvilia.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import com.alvilia.core.device.NetworkUtil;
import com.alvilia.core.http.RequestDispatcher;
import com.alvilia.core.ui.UiScale;
import com.alvilia.core.utils.StorageUtil;
import com.alvilia.core.utils.net.NetworkType;
import com.alvilia.sdk.common.Logger;

public class SdkBootstrap {
	private static Context context;

	private static RequestDispatcher dispatcher;

	private static String channelCode;
	
	protected static NetworkType networkType = NetworkType.NONE;

	protected static boolean wapMode = false;
	
	private static Handler handler;

	/**
	 * The screen step runs only when ctx is an Activity; a plain Context leaves UiScale untouched.
	 */
	public static void init(Context ctx, boolean isHas480, Handler myHandler) {
		context = ctx;
		dispatcher = new RequestDispatcher(myHandler);
		
		handler = myHandler;

		initDebugFlag();
		
		//init screen info
		if(ctx instanceof Activity) {
			initScreenMetrics((Activity) ctx, isHas480);
		}

		initNetworkType();
	}

	public static void initScreenMetrics(Activity act, boolean isHas480) {
		DisplayMetrics dm = new DisplayMetrics();
		Display display = act.getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
        UiScale.screenWidth = display.getWidth();
        UiScale.screenHeight = display.getHeight();

		Logger.logMessage("GameSdk", "Screen_Size=" + UiScale.screenWidth + "_" + UiScale.screenHeight,true);

		// Scale is relative to 240 dpi, e.g. 480 gives 2.0 and 320 about 1.33; with isHas480 a 240
		// dpi screen gets 0.7 instead of 1.0.
		float dpi = dm.densityDpi / 240.0f;

		if (isHas480 && (240 == dm.densityDpi)) {
			dpi *= 0.7;
		}

		Logger.logDebug("GameSdk", "Current dpi=" + dpi);
		UiScale.scale = dpi;
	}
	
	private static void initDebugFlag() {
		// An already enabled flag is kept; otherwise debug is on only when external storage is
		// mounted and the text file there contains exactly "0".
		if (!Logger.DEBUG) {
			boolean isMounted = StorageUtil
					.isExternalStorageMounted();

			if (!isMounted) {
				Logger.DEBUG = false;
			} else {
				String txt = StorageUtil
						.readExternalTextFile("qbao_sdk.txt");
				if (TextUtils.isEmpty(txt)) {
					Logger.DEBUG = false;
				} else {
					Logger.DEBUG= "0".equals(txt);
				}
			}
		}
	}

	/**
	 * Returns false without a context or a network name; an unrecognised name still returns true
	 * but leaves networkType NONE, and only CMWAP sets wapMode.
	 */
	public static boolean initNetworkType() {
		if (context == null)
			return false;
		
		boolean success = true;
		networkType = NetworkType.NONE;
		NetworkType type = NetworkType.NONE;
		wapMode = false;

		String nt = NetworkUtil.getNetworkName(context);

		if (TextUtils.isEmpty(nt)) {
			success = false;
		} else {
			wapMode = false;

			if ("WIFI".equals(nt)) {
				type = NetworkType.WIFI;
			} else if ("CMWAP".equals(nt)) {
				type = NetworkType.CMWAP;
				wapMode = true;
			} else if ("CMNET".equals(nt)) {
				type = NetworkType.CMNET;
			} else if ("UNWAP".equals(nt)) {
				type = NetworkType.UNWAP;
			} else if ("UNNET".equals(nt)) {
				type = NetworkType.UNNET;
			} else if ("CTWAP".equals(nt)) {
				type = NetworkType.CTWAP;
			} else if ("CTNET".equals(nt)) {
				type = NetworkType.CTNET;
			}
			
			networkType = type;
		}

		return success;
	}

	public static Context getContext() {
		return context;
	}

	public static RequestDispatcher getDispatcher() {
		return dispatcher;
	}

	public static String getChannelCode() {
		return channelCode;
	}

	public static void setChannelCode(String code) {
		channelCode = code;
	}

	public static NetworkType getNetworkType() {
		return networkType;
	}

	public static boolean isWapMode() {
		return wapMode;
	}

	public static Handler getHandler() {
		return handler;
	}
}
