/*
 * Static calls to the SDK user server for SMS codes, password reset and registration, plus
 * fetchConfig. Each builds RequestParams, usually with the appCode of the SdkManager singleton,
 * and sends an anonymous JsonApiRequest. Replies pass through JsonApiRequest.parseResponse, so
 * onSuccess sees only replies with responseCode 1000. verifySmsCode yields the smsToken that
 * resetPassword and registerUser take, and both of those RSA-encrypt the password with the same
 * embedded public key before sending it. Some callbacks take a code and a message, while
 * MessageCallback receives the message only.
 */
package com.alvilia.sdk.api;

import android.text.TextUtils;

import com.alvilia.core.callback.MessageCallback;
import com.alvilia.core.callback.ResultCallback;
import com.alvilia.core.http.RequestParams;
import com.alvilia.core.utils.HashUtil;
import com.alvilia.core.utils.LogUtil;
import com.alvilia.core.utils.RsaUtil;
import com.alvilia.sdk.common.SdkConfig;
import com.alvilia.sdk.common.SdkImage;
import com.alvilia.sdk.internal.SdkManager;

import java.util.HashMap;

import org.json.JSONObject;

public class UserApi {

    public static void fetchConfig(final ResultCallback callback) {
        // Sends no parameters to an empty URL and, like AccountApi.getImageCode, treats the data
        // field of a success reply as an image URL for SdkImage.loadRemote.
        JsonApiRequest request = new JsonApiRequest() {
            @Override
            public String getUrl() {
                return "";
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorType, errorMsg);
                }
            }

            @Override
            public void onSuccess(Object response) {
                if (response instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) response;
                    String url = jsonObject.optString("data");
                    if (TextUtils.isEmpty(url)) {
                        // A success reply without data reaches the callback as error type -1 with
                        // an empty message.
                        onFailure(-1, "");
                    } else {
                        SdkImage.loadRemote(url, callback);
                    }
                }
            }
        };
        request.execute();
    }

    /**
     * Hashes securityCode + "{" + privateKey + "}", the same layout as AccountApi.sign, e.g.
     * sign("abc", "k") hashes "abc{k}".
     */
    public static String sign(String securityCode, String privateKey) {
        return HashUtil.hash(securityCode + "{" + privateKey + "}");
    }

    public static void sendSmsCode(String mobile, String type, final ResultCallback callback) {

        // Without an SdkManager instance the call returns at once and the callback is never
        // invoked.
        if (SdkManager.getInstance() == null)
            return;

        String appCode = SdkManager.getInstance().getAppCode();
        RequestParams params = new RequestParams();
        params.put("appCode", appCode);
        params.put("mobile", mobile);
        // type is sent as bizType; verifySmsCode sends its type under the same key.
        params.put("bizType", type);

        JsonApiRequest request = new JsonApiRequest(params) {
            @Override
            public String getUrl() {
                return "http://sdkserver.example/bqsdkuser/getSmsCode";
            }

            @Override
            public String getMethod() {
                return "POST";
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorType, errorMsg);
                }
            }

            @Override
            public void onSuccess(Object response) {
                if (response instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) response;
                    // The data string is passed on unchanged; optString gives "" when it is
                    // absent.
                    String data = jsonObject.optString("data");
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }
            }

        };

        request.execute();
    }

    public static void verifySmsCode(String mobile, String code, String type, final ResultCallback callback) {

        String appCode = SdkManager.getInstance().getAppCode();
        RequestParams params = new RequestParams();

        params.put("mobile", mobile);
        params.put("appCode", appCode);
        params.put("smsCode", code);
        params.put("bizType", type);

        JsonApiRequest request = new JsonApiRequest(params) {
            @Override
            public String getUrl() {
                return "http://sdkserver.example/bqsdkuser/verifySmsCode";
            }

            @Override
            public String getMethod() {
                return "POST";
            }

            @Override
            public void onSuccess(Object response) {
                if (response instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) response;
                    // Here data is a nested object, and only its smsToken field goes to the
                    // callback; that token is what resetPassword and registerUser take.
                    JSONObject data = jsonObject.optJSONObject("data");
                    LogUtil.logDebug("SDK", "verifySmsCode response received--");
                    if (callback != null) {
                        String smsToken = data.optString("smsToken");
                        callback.onSuccess(smsToken);
                    }
                }
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                // Every failure is logged with its type before being forwarded.
                LogUtil.logDebug("SDK", errorType + "--" + errorMsg);
                if (callback != null) {
                    callback.onFailure(errorType, errorMsg);
                }
            }
        };

        request.execute();
    }

    public static void resetPassword(HashMap<String, String> map, String password, final MessageCallback callback) {
        String appCode = SdkManager.getInstance().getAppCode();
        RequestParams params = new RequestParams();
        // map must not be null; it supplies loginName here and smsCode and smsToken below.
        params.put("loginName", map.get("loginName"));
        params.put("appCode", appCode);
        // Base64 public key passed to RsaUtil.encrypt; registerUser embeds the same string, so
        // both places must change together.
        String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDk2W5ecsix2VuLHsz+KW6bs115ccTtDUA9g3P5JjO8pYoIycX80LhgtBlEWZXgwtjPiKf9Fjpz7wcWX72Nyow/xOvTFKt+QbK/U3JQKeLvBA38vTpixUn4uKthm4mXU3N5cLRipXFQ/3nkZatMaPSV8E6jULv1D/zdYoKPD4nOVwIDAQAB";
        String encodePassword = "";
        try {
            // password.getBytes() uses the platform default charset before RSA encryption.
            encodePassword = RsaUtil.encrypt(password.getBytes(), publicKey);
            // An empty ciphertext counts as failure: the caller gets an empty message and no
            // request is sent.
            if (TextUtils.isEmpty(encodePassword)) {
                callback.onFailure("");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure("");
            return;
        }
        params.put("password", encodePassword);
        params.put("smsCode", map.get("smsCode"));
        params.put("smsToken", map.get("smsToken"));
        JsonApiRequest request = new JsonApiRequest(params) {
            @Override
            public String getUrl() {
                return "http://sdkserver.example/bqsdkuser/resetPassword.html";
            }

            @Override
            public String getMethod() {
                return "POST";
            }

            @Override
            public void onSuccess(Object response) {
                if (response instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) response;
                    // The success message is read from errorMsg rather than data.
                    String data = jsonObject.optString("errorMsg");
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                if (callback != null) {
                    // MessageCallback takes only the message, so errorType is dropped.
                    callback.onFailure(errorMsg);
                }
            }
        };

        request.execute();
    }

    public static void registerUser(String username, String smsToken, String pwd, final ResultCallback callback) {

        // Returns silently, without a callback, when no SdkManager instance exists.
        if (SdkManager.getInstance() == null)
            return;

        String appCode = SdkManager.getInstance().getAppCode();
        RequestParams params = new RequestParams();

        params.put("appCode", appCode);
        params.put("loginName", username);
        String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDk2W5ecsix2VuLHsz+KW6bs115ccTtDUA9g3P5JjO8pYoIycX80LhgtBlEWZXgwtjPiKf9Fjpz7wcWX72Nyow/xOvTFKt+QbK/U3JQKeLvBA38vTpixUn4uKthm4mXU3N5cLRipXFQ/3nkZatMaPSV8E6jULv1D/zdYoKPD4nOVwIDAQAB";
        String encodePassword = "";
        try {
            encodePassword = RsaUtil.encrypt(pwd.getBytes(), publicKey);
            if (TextUtils.isEmpty(encodePassword)) {
                // An empty result or an exception from encryption is reported as -1 with an empty
                // message, and no request is sent.
                callback.onFailure(-1, "");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(-1, "");
            return;
        }
        params.put("password", encodePassword);
        // The smsToken is sent as registerCode, and key carries SdkConfig.currentUserName, the
        // value also sent in the devId header.
        params.put("registerCode", smsToken);
        params.put("key", SdkConfig.currentUserName);

        JsonApiRequest request = new JsonApiRequest(params) {
            @Override
            public String getUrl() {
                return "http://sdkserver.example/bqsdkuser/registerUser";
            }

            @Override
            public String getMethod() {
                return "POST";
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorType, errorMsg);
                }
            }

            @Override
            public void onSuccess(Object response) {
                if (response instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) response;
                    JSONObject data = jsonObject.optJSONObject("data");
                    // A success reply without a data object produces no callback at all.
                    if (data != null && callback != null) {

                        // optString gives "" if accessToken is missing, so an empty token can
                        // arrive as success.
                        String token = data.optString("accessToken");
                        callback.onSuccess(token);
                    }
                }
            }
        };

        request.execute();
    }


}
