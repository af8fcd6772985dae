/*
 * Drives account login against the remote login service and keeps the resulting session state. A
 * login runs as a chain of asynchronous requests: fetch an auth code, request an access token with
 * the password RSA-encrypted together with that code, then fetch user info with the token. Each
 * step starts only from the previous step's success callback. The access token, SDK key, captcha
 * key and text, and the singleton are static, so every instance shares them, while the user ids
 * and login type live on the instance reached through getInstance(). Last-used token, username and
 * password are persisted through DataStore under keys scoped by SdkConfig.currentUserName.
 */
package com.alvilia.sdk.internal;

import android.content.Context;
import android.text.TextUtils;

import com.alvilia.core.callback.ResultCallback;
import com.alvilia.core.http.RequestParams;
import com.alvilia.core.utils.RsaUtil;
import com.alvilia.sdk.api.JsonApiRequest;
import com.alvilia.sdk.common.DataStore;
import com.alvilia.sdk.common.Logger;
import com.alvilia.sdk.common.SdkConfig;
import com.alvilia.sdk.plugin.internal.MyIntent;
import com.alvilia.sdk.plugin.internal.PluginManager;
import com.alvilia.sdk.stats.PlayTimeTracker;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * 登录管理类
 */
public class LoginManager {

    /**
     * Set by performLogin from the token response and read by fetchUserInfo, which refuses to send
     * its request while it is empty.
     */
    private static String accessToken;
    /**
     * Stored by the constructor and sent as the key parameter of the user-info request;
     * getInstance reuses it when it has to create a new manager.
     */
    private static String sdkKey;
    /**
     * Both ids are filled from the user-info response; which one is handed to the login callback
     * depends on SdkManager.isChannelOne().
     */
    private String domeUserId;
    private String qbaoUid;
    private String loginType;
    /**
     * Set from the auth-code response and appended to the password before encryption, so the
     * auth-code request must complete before the token request.
     */
    private String authCode;
    private Context mContext;
    /**
     * Points to the most recently constructed manager, because the constructor assigns it.
     */
    private static LoginManager instance;
    /**
     * Set by fetchValidateCode and sent with the login-token request only when loginType is "1";
     * other login types send an empty captchaKey.
     */
    private static String captchaKey;
    private static String captchaText;

    /**
     * Every construction replaces the shared instance and sdkKey, so a later constructor call
     * changes what getInstance returns for all callers.
     */
    public LoginManager(Context context, String key) {
        this.mContext = context;
        instance = this;
        sdkKey = key;
    }

    /**
     * When no manager exists yet, the new object registers itself as the instance in the
     * constructor, so the next call returns that same object; its context comes from SdkManager
     * and its key is whatever sdkKey last held.
     */
    public static LoginManager getInstance() {
        return instance == null ? new LoginManager(SdkManager.getContext(), sdkKey) : instance;
    }

    /**
     * 跳转到默认登录界面
     */
    public void showLoginView() {
        startLoginPlugin();
    }

    /**
     * 根据传入账号密码，进行登录
     */
    public void login(final String username, final String password, final String loginType, final String captcha, final ResultCallback callback) {

        // Stored before the asynchronous chain starts, so getLoginType reflects this attempt even
        // if it later fails.
        this.loginType = loginType;
        loginAfterFetchingAuthCode(username, password, loginType ,captcha , callback);
    }

    /**
     * 启动登录插件
     */
    private void startLoginPlugin() {
        PluginManager pluginManager = PluginManager.getInstance(mContext);
        // Opens the SDK activity through the plugin manager; the view_key extra selects the login
        // view inside it.
        MyIntent myIntent = new MyIntent(SdkConfig.PACKAGE_NAME, SdkConfig.DOME_ACTIVITY_CLASS_NAME);
        myIntent.putExtra("view_key", "VIEW_LOGIN");
        pluginManager.startPluginActivity(mContext, myIntent);
    }

    // 先请求authCode，再处理密码加密与登录
    private void loginAfterFetchingAuthCode(final String username, final String password,final String loginType,final String captcha, final ResultCallback callback) {

        // performLogin runs only after the auth code arrives, because requestLoginToken reads
        // authCode while encrypting; an auth-code failure is passed straight to the caller.
        fetchAuthCode(new ResultCallback() {
            @Override
            public void onFailure(int status, String errorMsg) {
                callback.onFailure(status, errorMsg);
            }

            @Override
            public void onSuccess(Object result) {
                
                // A null result leaves the previous authCode in place, and the login still
                // proceeds.
                if (result != null) {
                    authCode = result.toString();
                }
                performLogin(username, password, loginType, captcha, callback);
            }
        });
    }

    private void fetchAuthCode(final ResultCallback callback) {

        // With no SdkManager instance no request is sent and the callback is not invoked.
        if (SdkManager.getInstance() != null) {

            String appCode = SdkManager.getInstance().getAppCode();
            RequestParams params = new RequestParams();
            params.put("appCode", appCode);
            new JsonApiRequest(params) {
                @Override
                public String getUrl() {
                    return "http://api.example/bqsdklogin/getAuthCode";
                }

                @Override
                public String getMethod() {
                    // Keeps JsonApiRequest's default method, whereas the token and user-info
                    // requests force POST.
                    return super.getMethod();
                }

                @Override
                public void onFailure(int status, String errorMsg) {
                    if (callback != null) {
                        callback.onFailure(status, errorMsg);
                    }
                }

                @Override
                public void onSuccess(Object result) {

                    // A response without a data object is reported as failure -1 with the server's
                    // errorMsg; optString yields an empty authCode when the field is absent.
                    if (result != null && result instanceof JSONObject) {
                        JSONObject resp = (JSONObject) result;
                        JSONObject data = resp.optJSONObject("data");
                        if (data != null) {
                            String codeResult = data.optString("authCode");
                            if (callback != null) {
                                callback.onSuccess(codeResult);
                            }
                        } else if (callback != null) {
                            callback.onFailure(-1, resp.optString("errorMsg"));
                        }
                    }
                }
            }.execute();
        }
    }
    
    /**
     * Second stage of the login chain: on token success it keeps the token in memory and in
     * DataStore, then fetches user info, so the caller's callback fires only after user info is
     * handled or a step fails.
     */
    public void performLogin(final String username, final String password, final String loginType, final String captcha, final ResultCallback callback) {

        // 获取token
        requestLoginToken(username, password, loginType, captcha, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {

                // The token comes from data.accessToken via optString and may be empty;
                // saveLastLoginToken then stores nothing and fetchUserInfo fails with "unavailable
                // token...".
                accessToken = (String) result;

                // 记录token
                saveLastLoginToken(accessToken);

                // 获取用户信息
                fetchUserInfo(username, password, loginType, callback);
            }

            @Override
            public void onFailure(int status, String errorMsg) {

                if (callback != null) {
                    callback.onFailure(status, errorMsg);
                }
            }
        });
    }

    /**
     * 请求登录token
     */
    public void requestLoginToken(final String username, final String password, final String loginType, final String captcha, final ResultCallback callback) {

        RequestParams params = new RequestParams();
        params.put("loginName", username);
        String encodePassword = "";

        // The password is joined with the current authCode before RSA encryption, e.g. password
        // "abc123" and authCode "X" encrypt the bytes of "abc123X".
        try {
            encodePassword = RsaUtil.encrypt((password + authCode).getBytes(), "MIGfMA0GCSiTVQu6FYLEHFRSW1YJLEMAmCUBvLEb1R3gmrvs9OlPUbk+KU5dc258lbFoYLL0i0C0PiM3iQfHxdR08QlfhOdNSQJhuwjSmZw5Qagi6luGV54Dvjy/mXtPSWo+SgA/U9MIYpQwMO07mMqaaWr2xIzlm6fOT9G4uCUapFXR/1vxTdtOwEQL7N2fEEt4Q/qaKpSYT3mNKbESRPID");
            // An empty ciphertext or any encryption exception ends the attempt with failure -1,
            // and no request is sent.
            if (TextUtils.isEmpty(encodePassword)) {

                callback.onFailure(-1, "");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(-1, "");
            return;
        }
        params.put("password", encodePassword);
        params.put("appCode", SdkManager.getInstance().getAppCode());
        params.put("loginType", loginType);
        params.put("mobileType", SdkConfig.sessionKey);
        params.put("osVersion", SdkConfig.currentUserToken);
        params.put("channelCode", SdkManager.getInstance().getChannelId());
        params.put("captcha", captcha);
        // Only login type "1" carries the key of the last captcha fetched by fetchValidateCode;
        // the captcha text itself comes from the caller.
        if ("1".equals(loginType)) {
            params.put("captchaKey", captchaKey);
        }
        else {
            params.put("captchaKey", "");
        }

        new JsonApiRequest(params) {
            @Override
            public String getUrl() {
                return "http://api.example/bqsdklogin/getLoginToken";
            }

            @Override
            public String getMethod() {
                return "POST";
            }

            @Override
            public void onFailure(int status, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(status, errorMsg);
                }
            }

            @Override
            public void onSuccess(Object result) {

                // On success the caller receives only data.accessToken; a missing data object
                // becomes failure -1 with the server's errorMsg.
                if (result instanceof JSONObject) {
                    JSONObject resp = (JSONObject) result;
                    JSONObject data = resp.optJSONObject("data");
                    if (data != null) {
                        if (callback != null) {
                            String token = data.optString("accessToken");
                            callback.onSuccess(token);
                        }
                    } else if (callback != null) {
                        callback.onFailure(-1, resp.optString("errorMsg"));
                    }
                }
            }
        }.execute();
    }

    /**
     * 请求用户信息
     */
    public void fetchUserInfo(final String username, final String password, final String loginType, final ResultCallback callback) {

        // Without a token no request is sent and the failure is reported immediately.
        if (TextUtils.isEmpty(accessToken)) {
            callback.onFailure(-1, "unavailable token...");
        }
        else {

            RequestParams params = new RequestParams();
            // The request pairs the SDK key with the token from requestLoginToken and repeats the
            // login name and type used for the token.
            params.put("key", sdkKey);
            params.put("appCode", SdkManager.getInstance().getAppCode());
            params.put("loginName", username);
            params.put("authToken", accessToken);
            params.put("loginType", loginType);
            params.put("mobileType", SdkConfig.sessionKey);
            params.put("osVersion", SdkConfig.currentUserToken);
            params.put("channelCode", SdkManager.getInstance().getChannelId());

            new JsonApiRequest(params) {
                @Override
                public String getUrl() {
                    return "http://api.example/bqsdklogin/getUserInfoByToken";
                }

                @Override
                public String getMethod() {
                    return "POST";
                }

                @Override
                public void onFailure(int status, String errorMsg) {
                    callback.onFailure(status, errorMsg);
                }

                @Override
                public void onSuccess(Object result) {

                    if (result != null && result instanceof JSONObject) {
                        JSONObject resp = (JSONObject) result;
                        JSONObject data = resp.optJSONObject("data");
                        if (data == null) {
                            callback.onFailure(-1, resp.optString("errorMsg"));
                            return;
                        }
                        // The ids are stored before any callback, so code running in onSuccess can
                        // already read them through the getters.
                        setDomeUserId(data.optString("domeUserId"));
                        setQbaoUid(data.optString("qbaoUid"));

                        // 回调
                        if (SdkManager.getInstance().isChannelOne()) {
                            if (callback != null) {
                                callback.onSuccess(LoginManager.getInstance().qbaoUid);
                            }
                        } else {
                            if (callback != null) {
                                callback.onSuccess(LoginManager.getInstance().domeUserId);
                            }
                        }

                        // Play-time tracking switches to foreground only after a successful
                        // user-info response, once the callback has returned.
                        PlayTimeTracker.getInstance().setForeground(true);
                    }
                }
            }.execute();
        }
    }

    /**
     * 请求验证码信息
     */
    public void fetchValidateCode(final ResultCallback callback) {

        // The current captchaKey is sent with the request (null on the first call) and replaced by
        // the key in the response, so the next type "1" login uses the key that matches the
        // captcha just shown.
        RequestParams params = new RequestParams();
        params.put("captchaKey", captchaKey);

        new JsonApiRequest(params) {
            @Override
            public String getUrl() {
                return "http://api.example/bqsdklogin/getValidateCode";
            }

            @Override
            public String getMethod() {
                return "POST";
            }

            @Override
            public void onFailure(int status, String errorMsg) {
                callback.onFailure(status, errorMsg);
            }

            @Override
            public void onSuccess(Object result) {

                if (result != null && result instanceof JSONObject) {
                    JSONObject resp = (JSONObject) result;
                    JSONObject data = resp.optJSONObject("data");
                    if (data == null) {
                        callback.onFailure(-1, resp.optString("errorMsg"));
                        return;
                    }
                    captchaKey = data.optString("captchaKey");
                    captchaText = data.optString("captcha");
                    // The caller receives the captcha text, while the key stays internal for
                    // requestLoginToken.
                    callback.onSuccess(captchaText);
                }
            }
        }.execute();

    }

    /**
     * The key is the prefix followed by SdkConfig.currentUserName, so each current user name has
     * its own stored token; empty tokens are not written.
     */
    public void saveLastLoginToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            String key = "last_logged_in_token" + SdkConfig.currentUserName;
            DataStore.setExternalData(mContext, key, token);
        }
    }

    /**
     * PayApi.queryChargePoint reads this stored token as its authToken, so it depends on a login
     * having saved one.
     */
    public String getLastLoginToken() {
        String key = "last_logged_in_token" + SdkConfig.currentUserName;
        return DataStore.getExternalDataDefault(mContext, key);
    }

    public void clearLastLoginToken() {
        String key = "last_logged_in_token" + SdkConfig.currentUserName;
        DataStore.removeExternalData(mContext, key);
    }

    /**
     * The username key also ends with loginType, e.g. prefix + currentUserName + "1", so each
     * login type remembers its own last username; empty names are skipped.
     */
    public void saveLastUsername(String username, String loginType) {
        if (!TextUtils.isEmpty(username)) {
            String key = "last_logged_in_username" + SdkConfig.currentUserName + loginType;
            DataStore.setExternalData(mContext, key, username);
        }
    }

    public String getLastUsername(String loginType) {
        String key = "last_logged_in_username" + SdkConfig.currentUserName + loginType;
        return DataStore.getExternalDataDefault(mContext, key);
    }

    /**
     * The password key ends with the username, so passwords are remembered per account; the
     * password is stored as passed in, and empty ones are skipped.
     */
    public void saveLastPassword(String password, String username) {
        if (!TextUtils.isEmpty(password)) {
            String key = "last_logged_in_password" + SdkConfig.currentUserName + username;
            DataStore.setExternalData(mContext, key, password);
        }
    }

    public String getLastPassword(String username) {
        String key = "last_logged_in_password" + SdkConfig.currentUserName + username;
        return DataStore.getExternalDataDefault(mContext, key);
    }

    public void clearLastPassword(String username) {
        String key = "last_logged_in_password" + SdkConfig.currentUserName + username;
        DataStore.removeExternalData(mContext, key);
    }

    /**
     * Length limits are inclusive, so "abcde" fails and "abcdef" passes; the characters themselves
     * are not checked.
     */
    public static boolean isPasswordValid(String password) {
        return (password != null && password.length() >= 6 && password.length() <= 14);
    }

    /**
     * Requires exactly 11 characters and then leaves the format check to Logger.isMobileNumber.
     */
    public static boolean isPhoneValid(String phoneNum) {
        return (phoneNum != null && !TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11 && Logger.isMobileNumber(phoneNum));
    }

    /**
     * Builds year-month-day-flag from the device clock in the default time zone; Calendar.MONTH is
     * zero-based, so 1 is added, and nothing is zero-padded, so the fifth of March with isFreezed
     * false ends in "-3-5-false".
     */
    public static String buildDailyTag(boolean isFreezed) {
        Calendar cal = Calendar.getInstance();
        
        cal.setTime(new Date());
        String year = String.valueOf(cal.get(Calendar.YEAR));
        String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
        String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));

        StringBuilder builder = new StringBuilder();
        builder.append(year).append("-").append(month).append("-").append(day).append("-").append(isFreezed);
        return builder.toString();
    }

    public String getDomeUserId() {
        return domeUserId;
    }

    public void setDomeUserId(String userId) {
        this.domeUserId = userId;
    }

    public String getQbaoUid() {
        return qbaoUid;
    }

    public void setQbaoUid(String uid) {
        this.qbaoUid = uid;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
