package com.alvilia.sdk.common;

/**
 * Fixed SDK settings and the per-session values SdkManager fills in at initialisation.
 */
public class SdkConfig {
	/** Package of the app that holds DomeActivity (the manifest package). */
	public static final String PACKAGE_NAME = "com.alvilia.sdk";
	public static final String DOME_ACTIVITY_CLASS_NAME = "com.alvilia.sdk.plugin.activity.DomeActivity";
	/** SDK version sent to the servers. */
	public static final String VERSION = "1.0.0";
	/** Partner id mixed into the request signatures. */
	public static final String partnerName = "alvilia";
	/** Key CipherUtil encrypts the password with at registration. */
	public static final String secretKey = "alviliaSdkKey016";

	/** Device user name (NetworkUtil.getUserName); part of the keys of the saved logins. */
	public static String currentUserName;
	/** "android" plus the OS release, sent as osVersion. */
	public static String currentUserToken;
	/** Device model, sent as mobileType. */
	public static String sessionKey;
}
