/*
 * Asks a server whether a newer SDK library exists and, when one is offered, downloads it into the
 * app's files directory and reloads resources. checkSdkVersion is the entry point. It reads a
 * stored tag and an attempt counter from DataStore to decide whether to start a background thread
 * that posts the version request. Only a successful response records the tag and bumps the
 * counter, and it does so before any download begins, so a failed request does not use up an
 * attempt.
 */
package com.alvilia.sdk.internal;

import android.content.Context;
import android.text.TextUtils;

import com.alvilia.core.http.DownloadRequest;
import com.alvilia.core.http.RequestParams;
import com.alvilia.core.utils.FileUtil;
import com.alvilia.sdk.cache.ResCache;
import com.alvilia.sdk.common.DataStore;
import com.alvilia.sdk.common.Logger;
import com.alvilia.sdk.common.SdkConfig;
import com.alvilia.sdk.api.JsonApiRequest;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONObject;

public class GameLibHelper
{
    public static final String TAG = "GameLibHelper";
    public static final int MAX_CHECK_TIMES = 3;
    
    public static void checkSdkVersion(final Context context) {
        checkVersionOnce(context);
    }
    
    // Limits the version check to MAX_CHECK_TIMES attempts per daily tag
    private static void checkVersionOnce(final Context context) {
        final String flag = DataStore.getInternalDataDefault(context, "check_sdk_version_flag");
        // A missing tag, or one that differs from LoginManager.buildDailyTag(true), resets the
        // counter to "0" and lets the request go ahead. Example: the tag matches and the count is
        // "2", so the check runs; on success the count becomes "3", and later calls with the same
        // tag return here.
        if (TextUtils.isEmpty(flag) || !flag.equals(LoginManager.buildDailyTag(true))) {
            saveSetting(context, "check_sdk_version_times_", "0");
        }
        else {
            final String setting = readSetting(context, "check_sdk_version_times_");
            // An empty count reads as 0, while a non-numeric one makes Integer.valueOf throw
            // NumberFormatException out of this method.
            if ((TextUtils.isEmpty(setting) ? 0 : Integer.valueOf(setting)) >= MAX_CHECK_TIMES) {
                return;
            }
        }
        // The request runs on its own thread, so this method returns before any network work
        // starts.
        new Thread() {
            @Override
            public void run() {
                requestVersionCheck(context, SdkConfig.VERSION);
            }
        }.start();
    }
    
    /**
     * Reads appCode and channelId from SdkManager.getInstance(); with no instance, the
     * NullPointerException is only printed and nothing is stored.
     */
    private static void requestVersionCheck(final Context context, final String currentVersion) {
        try {
            final RequestParams requestParams = new RequestParams();
            requestParams.put("appCode", SdkManager.getInstance().getAppCode());
            requestParams.put("currentVersion", SdkConfig.VERSION);
            requestParams.put("channelCode", SdkManager.getInstance().getChannelId());
            new JsonApiRequest(requestParams) {
                @Override
                public String getUrl() {
                    return "http://sdkserver.vendor.example/version/checkVersion";
                }
                
                @Override
                public String getMethod() {
                    return "POST";
                }
                
                @Override
                public void onSuccess(final Object result) {
                    // The tag and the new count are written before the body is inspected, so a
                    // reply with no update, or a download that fails later, still counts toward
                    // MAX_CHECK_TIMES.
                    DataStore.setInternalData(context, "check_sdk_version_flag", LoginManager.buildDailyTag(true));
                    increaseCheckTimes(context, "check_sdk_version_times_");
                    if (result instanceof JSONObject) {
                        final JSONObject data = ((JSONObject)result).optJSONObject("data");
                        // needUpdate must be exactly "1". optString yields "" for absent keys, and
                        // downloadSdkLib then returns without downloading.
                        if (data != null && "1".equals(data.optString("needUpdate"))) {
                            downloadSdkLib(context, currentVersion, data.optString("updateVersion"), data.optString("download"), data.optString("fileName"));
                        }
                    }
                }
                
                @Override
                public void onFailure(final int status, final String message) {
                    Logger.log(TAG, "self update request failure=status=" + status + ",exc=" + message, true);
                }
            }.execute();
        }
        catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    private static void saveSetting(final Context context, final String key, final String value) {
        DataStore.setInternalData(context, key, value);
    }
    
    private static String readSetting(final Context context, final String key) {
        return DataStore.getInternalDataDefault(context, key);
    }
    
    /**
     * Stores count+1, or "1" when nothing is stored yet; a non-numeric stored value is caught and
     * left as it was.
     */
    private static void increaseCheckTimes(final Context context, final String key) {
        try {
            final String setting = readSetting(context, key);
            Logger.log("GameSDK", "check times=" + setting, true);
            saveSetting(context, key, TextUtils.isEmpty(setting) ? "1" : String.valueOf(Integer.valueOf(setting) + 1));
        }
        catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
    }
    
    private static void downloadSdkLib(final Context context, final String currentVersion, final String updateVersion, final String downloadUrl, final String fileName) {
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(fileName)) {
            return;
        }
        Logger.debug(TAG, "SDK_LIB url=" + downloadUrl);
        new DownloadRequest(SdkBootstrap.getContext(), SdkBootstrap.getDispatcher()) {
            @Override
            protected void onSuccess(final byte[] data, final Header[] headers) {
                try {
                    // Nothing is written when the context or the payload is null, or when the app
                    // has no files directory.
                    if (context == null || data == null) {
                        return;
                    }
                    final File filesDir = context.getFilesDir();
                    if (filesDir == null) {
                        return;
                    }
                    Logger.debug(GameLibHelper.TAG, "Size of new SDK_LIB=" + data.length);
                    // The bytes are kept only if FileUtil.isValid accepts them for this name. The
                    // target is filesDir plus the server-supplied name, and it is refused when
                    // FileUtil.isInsideDir says it lies outside filesDir.
                    if (FileUtil.isValid(data, fileName)) {
                        final File target = new File(filesDir.getAbsolutePath() + File.separator + fileName);
                        if (!FileUtil.isInsideDir(filesDir, target)) {
                            Logger.log(GameLibHelper.TAG, "SDK_LIB file name rejected=" + fileName, true);
                            return;
                        }
                        FileUtil.write(target, data);
                        // Resources reload only after the write returns; an IOException from the
                        // write skips the reload and is only printed.
                        ResCache.loadNewestRes(context);
                    }
                }
                catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            
            @Override
            public String getUrl() {
                return downloadUrl;
            }
            
            // A failed download is ignored. Its attempt was already counted when the version reply
            // arrived.
            @Override
            public void onFailure(final int status, final String message) {
            }
        }.execute();
    }
}
