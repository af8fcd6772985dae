/*
 * Gates logcat output behind a global DEBUG switch, which callers can override per message. It
 * also fills numbered "{n}" placeholders in template strings, which UiHelper uses before showing
 * text.
 */
package com.alvilia.core.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * Simple functions for sending info to logcat.
 *
 */
public class LogUtil {
	
	public static boolean DEBUG = false;
	
	public static void logDebug(String tag, String msg) {
		logMessage(tag, msg, false);
	}

	/**
	 * Null messages print as "(null)". With forceLog false, nothing is written while DEBUG is
	 * false, and every message goes out at verbose level.
	 */
	public static void logMessage(String tag, String msg, boolean forceLog) {
		if(forceLog)
			Log.v(tag, msg == null ? "(null)" : msg);
		else if(DEBUG)
			Log.v(tag, msg == null ? "(null)" : msg);
	}
	
	public static void logSdk(String msg){
		logMessage("MiguSDK", msg, false);
	}
	
    public static String formatTemplate(String origString,String... replaceArgs) {
    	return formatTemplateWithFill(origString, false, replaceArgs);
    }
    
    public static String formatTemplateWithFill(String origString, boolean zeroFill,
            String... replaceArgs) {
        // A null or empty argument array returns the template unchanged. Otherwise each "{index}"
        // takes the argument at that position, and null or empty arguments become "0" or "". For
        // example, "Pay {0} of {1}" with ("5", null) gives "Pay 5 of ".
        if (replaceArgs != null && replaceArgs.length != 0) {
            String escapeString = zeroFill ? "0" : "";
            for (int index = 0; index < replaceArgs.length; index++) {
                origString = origString.replace("{" + index + "}",
                        (TextUtils.isEmpty(replaceArgs[index]) ? escapeString : replaceArgs[index]));
            }
        }
        return origString;
    }
}
