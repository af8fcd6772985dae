/*
 * Wraps the account endpoints as static calls. Each one builds a RequestParams, attaches a
 * hash-based sign where the endpoint needs one, and sends an anonymous JsonApiRequest whose getUrl
 * and getMethod pick the endpoint. The reply goes through JsonApiRequest.parseResponse, which
 * throws for any responseCode other than 1000. So onSuccess runs only for success replies, and
 * failures arrive in onFailure with the code chosen by ApiRequest.onResponse. On success most
 * calls forward the reply's data string to the caller's callback. The shared secret in signatures
 * is SdkConfig.partnerName, combined through sign or through a plain concatenation depending on
 * the endpoint.
 */
package com.alvilia.sdk.api;

import android.text.TextUtils;

import com.alvilia.core.callback.MessageCallback;
import com.alvilia.core.callback.ResultCallback;
import com.alvilia.core.http.RequestParams;
import com.alvilia.core.utils.CipherUtil;
import com.alvilia.core.utils.HashUtil;
import com.alvilia.sdk.common.SdkConfig;
import com.alvilia.sdk.common.SdkImage;

import org.json.JSONObject;

/**
 * 账户相关API
 */
public class AccountApi {

    /**
     * 1.获取图片验证码
     */
    public static void getImageCode(final ResultCallback callback) {
        // Sends no parameters; the data field of a success reply is taken as an image URL and
        // handed to SdkImage.loadRemote, which reports to the same callback.
        JsonApiRequest request = new JsonApiRequest() {
            @Override
            public String getUrl() {
                return "http://user.example/api/v11/uc/verify/getImgCode4Msg";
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
                // JsonApiRequest.parseResponse returns either a JSONObject or null, and null is
                // routed to onFailure, so this branch is the normal path.
                if (response instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) response;
                    String url = jsonObject.optString("data");
                    if (TextUtils.isEmpty(url)) {
                        // Calls this request's own onFailure, so a success reply without data
                        // reaches the caller as error type -1 with an empty message.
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
     * 2.获取用户名
     */
    public static void getUsername(String account, final ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("account", account);
        // Worked example: account "a1" with partnerName "p" signs the hash of "a1{p}".
        params.put("sign", sign(account, SdkConfig.partnerName));
        JsonApiRequest request = new JsonApiRequest(params) {
            @Override
            public String getUrl() {
                return "http://user.example/api/v11/uc/getUsername";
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
                if (callback != null) {

                    if (response != null && response instanceof JSONObject) {
                        JSONObject object = (JSONObject) response;
                        // optString yields an empty string when data is absent, so the callback
                        // can receive "" as a success value.
                        String data = object.optString("data");
                        callback.onSuccess(data);
                    }
                }
            }
        };

        request.execute();
    }

    /**
     * 3.获取短信验证码
     */
    public static void getMsgCode(String username, String nameType, String imgCode, String verifiType, final ResultCallback callback) {

        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("nameType", nameType);
        // The caller's verifiType travels under the key codeType, and this request carries no
        // sign.
        params.put("codeType", verifiType);
        params.put("imageCode", imgCode);

        JsonApiRequest request = new JsonApiRequest(params) {
            @Override
            public String getUrl() {
                return "http://user.example/api/v11/uc/verify/getMsgCode";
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
                    String data = jsonObject.optString("data");
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }
            }
        };

        request.execute();
    }



    /**
     * 4.校验手机验证码
     */
    public static void checkMobileVerifyCode(String mobile, String verifyCode, final ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("verifyCode", verifyCode);
        // This sign is a plain concatenation without the braces that sign adds, e.g. mobile "m",
        // code "c" and partner "p" hash "mcp".
        params.put("sign", HashUtil.hash(mobile + verifyCode + SdkConfig.partnerName));
        JsonApiRequest request = new JsonApiRequest(params) {
            @Override
            public String getUrl() {
                return "http://m.example/api/v30/account4Client/checkMobileVerifyCode";
            }

            @Override
            public String getMethod() {
                return "POST";
            }

            @Override
            public void onSuccess(Object response) {

                // The data field of a success reply is passed on as the result of the check.
                if (response instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) response;

                    String code = jsonObject.optString("data");

                    if (callback != null) {
                        callback.onSuccess(code);
                    }
                }

            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorType, errorMsg);
                }
            }
        };

        request.execute();
    }

    /**
     * 5.重置登录密码
     */
    public static void resetLoginPwd(String mobile, String verifyCode, String uuid, String pwd, final MessageCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("uuid", uuid);
        // The verify code is not sent as its own parameter; it only enters the request as the key
        // in this digest, hash(pwd + "{" + verifyCode + "}").
        String encodePwd = sign(pwd, verifyCode);
        params.put("password", encodePwd);
        // The sign covers the digested password, so it has to be computed after encodePwd;
        // changing the password encoding changes the sign too.
        String key = HashUtil.hash(mobile + uuid + encodePwd + SdkConfig.partnerName);
        params.put("sign", key);
        JsonApiRequest request = new JsonApiRequest(params) {
            @Override
            public String getUrl() {
                return "http://m.example/api/v30/account4Client/resetLoginPwd3v";
            }

            @Override
            public String getMethod() {
                return "POST";
            }

            @Override
            public void onSuccess(Object response) {
                String result = "";
                if (response instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) response;
                    result = jsonObject.optString("data");
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                if (callback != null) {
                    // MessageCallback takes only a message, so the numeric error type is dropped
                    // here.
                    callback.onFailure(errorMsg);
                }
            }
        };

        request.execute();

    }

    /**
     * 6.注册账号
     */
    public static void registerAccount(String mobile, String verifyCode, String pwd, final MessageCallback callback) {
        RequestParams params = new RequestParams();
        params.put("username", mobile);
        String encoderPwd = "";
        try {
            // If encryption with SdkConfig.secretKey throws, the caller gets "-1" as the failure
            // message and no request is sent.
            encoderPwd = CipherUtil.encrypt(pwd, SdkConfig.secretKey);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure("-1");
            return;
        }
        params.put("password", encoderPwd);
        params.put("securityCode", verifyCode);
        // nameType, platform and channelId are fixed values; the "2" here is also the last part of
        // the signed string below.
        params.put("nameType", "2");
        params.put("platform", "B");
        params.put("channelId", "B001");
        // The signed string is mobile, encrypted password, verify code and "2" in that order, so
        // it must be built after encryption; sign then wraps it with partnerName.
        String code = mobile + encoderPwd + verifyCode + "2";
        String verifyCodeSign = sign(code, SdkConfig.partnerName);
        params.put("verifyCode", verifyCodeSign);

        JsonApiRequest request = new JsonApiRequest(params) {
            @Override
            public String getUrl() {
                return "http://user.example/api/v11/uc/regist/doRegistNew";
            }

            @Override
            public String getMethod() {
                return "POST";
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorMsg);
                }
            }

            @Override
            public void onSuccess(Object response) {
                String code = "";
                if (response instanceof JSONObject) {

                    JSONObject jsonObject = (JSONObject) response;
                    // The data field goes to MessageCallback.onSuccess; a reply without it yields
                    // an empty string.
                    code = jsonObject.optString("data");
                    if (callback != null) {
                        callback.onSuccess(code);
                    }
                }

            }
        };

        request.execute();

    }


    /**
     * Hashes securityCode + "{" + privateKey + "}", e.g. sign("abc", "k") hashes "abc{k}";
     * getUsername, resetLoginPwd and registerAccount rely on this exact layout.
     */
    public static String sign(String securityCode, String privateKey) {
        return HashUtil.hash(securityCode + "{" + privateKey + "}");
    }

}
