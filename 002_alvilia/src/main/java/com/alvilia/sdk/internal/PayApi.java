/*
 * Wraps the SDK's payment calls: order creation, charge-point lookup, payment request and
 * confirmation, SMS code sending, and the Alipay client payment. Each server call builds
 * RequestParams, sends them through an anonymous JsonApiRequest and forwards success or failure to
 * the caller's callback. The payment requests read ids and tokens from SdkManager and
 * LoginManager, so a login must have stored them before requestPayment or queryChargePoint send
 * anything. formatMoney is a standalone helper that builds a grouping pattern for DecimalFormat
 * from the digit count of the amount.
 */
package com.alvilia.sdk.internal;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.alvilia.core.callback.ResultCallback;
import com.alvilia.core.callback.MessageCallback;
import com.alvilia.core.http.RequestParams;
import com.alvilia.core.utils.RsaUtil;
import com.alvilia.sdk.api.JsonApiRequest;
import com.alvilia.sdk.common.Logger;
import com.alvilia.sdk.common.PayResult;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayApi {

    protected Handler mHandler;

    /**
     * 创建订单，获取加密的订单信息
     */
    public static void createOrder(HashMap<String, String> params, final ResultCallback callback) {
        // Renames the caller's keys to the server's field names: payCode becomes chargePointCode,
        // orderNo becomes gameOrderNo and payNotifyUrl becomes gameNotifyUrl; HashMap.get returns
        // null for a missing key, and that null is passed to put.
        RequestParams requestParams = new RequestParams();
        requestParams.put("appCode", params.get("appCode"));
        requestParams.put("chargePointCode", params.get("payCode"));
        requestParams.put("payType", params.get("payType"));
        requestParams.put("authToken", params.get("authToken"));
        requestParams.put("gameOrderNo", params.get("orderNo"));
        requestParams.put("gameNotifyUrl", params.get("payNotifyUrl"));
        requestParams.put("channelCode", SdkManager.getInstance().getChannelId());

        new JsonApiRequest(requestParams) {
            @Override
            public String getUrl() {
                return "http://api.example/bqpay/createOrderInfo";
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
                // Only a response carrying a data object reaches onSuccess, and the caller
                // receives that object rather than the whole response; other responses produce no
                // callback.
                if (result != null && result instanceof JSONObject) {
                    JSONObject data = ((JSONObject) result).optJSONObject("data");
                    if (data != null) {
                        callback.onSuccess(data);
                    }
                }
            }
        }.execute();
    }

    /**
     * 获取订单加密串，发起支付宝支付
     */
    public static void payWithAlipay(final JSONObject payInfo, final ResultCallback callback) {
        // Without an SdkManager activity the payment cannot start, so the attempt is reported as
        // -9999.
        if (SdkManager.getInstance() == null || SdkManager.getInstance().activity == null) {
            if (callback != null) {
                callback.onFailure(-9999, "充值失败");
            }
            return;
        }

        // PayTask.pay waits for the payment to finish, so it runs on a new thread, and every
        // callback from it is invoked on that thread rather than the caller's.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(SdkManager.getInstance().activity);
                try {
                    // payInfo must contain a "payInfo" string; a missing one throws JSONException,
                    // which is reported as -9999.
                    String result = alipay.pay(payInfo.getString("payInfo"));

                    PayResult payResult = new PayResult(result);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        if (callback != null) {
                            callback.onSuccess(resultInfo);
                        }
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if(!TextUtils.equals(resultInfo, "8000") && callback != null) {
                            // Any other status is reported with its numeric value, e.g. "4000"
                            // becomes status 4000, while "8000" produces no callback at all.
                            int status = Integer.parseInt(resultInfo);
                            callback.onFailure(status, "充值失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(callback != null) {
                        callback.onFailure(-9999, "充值失败");
                    }
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 进行非支付宝充值
     */
    public static void requestPayment(JSONObject payInfo, final ResultCallback callback) {
        // Both guards call the callback directly, so a non-null callback is required.
        if (SdkManager.getInstance() == null || payInfo == null) {
            callback.onFailure(-1, "getInstance == null or payInfo == null");
            return;
        }

        // The userId sent is qbaoUid, so this needs a login whose user-info step stored it.
        if (LoginManager.getInstance() == null || TextUtils.isEmpty(LoginManager.getInstance().getQbaoUid())) {
            callback.onFailure(-1, "GameLogin.getInstance() == null or uid == null");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("transType", "2012");
        params.put("appSource", "2");

        params.put("appCode", payInfo.optString("appCode"));
        params.put("orderNo", payInfo.optString("orderNo"));
        params.put("payCode", payInfo.optString("payCode"));
        params.put("payNotifyUrl", payInfo.optString("payNotifyUrl"));
        params.put("userId", LoginManager.getInstance().getQbaoUid());
        params.put("signCode", payInfo.optString("signCode"));
        params.put("channelCode", SdkManager.getInstance().getChannelId());
        params.put("signType", "RSA");

        // Logs the assembled parameters at verbose level under the SDK tag before sending.
        Log.v("SDK", params.toLogString());

        new JsonApiRequest(params) {
            @Override
            public String getUrl() {
                return "http://api.example/sdkpay/v10/payrequest";
            }

            @Override
            public String getMethod() {
                return "POST";
            }

            // The raw response is passed through unparsed, unlike in createOrder.
            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int status, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(status, errorMsg);
                }
            }

        }.execute();
    }

    public static void queryChargePoint(JSONObject payInfo, final ResultCallback callback) {
        if (SdkManager.getInstance() == null || payInfo == null) {
            callback.onFailure(-1, "getInstance == null or payInfo == null");
            return;
        }

        // This path checks domeUserId, then authenticates with the token persisted by
        // LoginManager.saveLastLoginToken rather than the in-memory access token.
        if (LoginManager.getInstance() == null || TextUtils.isEmpty(LoginManager.getInstance().getDomeUserId())) {
            callback.onFailure(-1, "GameLogin.getInstance() == null or authToken == null or uid == null");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("appCode", payInfo.optString("appCode"));
        params.put("chargePointCode", payInfo.optString("payCode"));
        params.put("channelCode", SdkManager.getInstance().getChannelId());
        params.put("authToken", LoginManager.getInstance().getLastLoginToken());

        new JsonApiRequest(params) {
            @Override
            public String getUrl() {
                return "http://api.example/bqpay/getChargePoint";
            }

            @Override
            public String getMethod() {
                return "POST";
            }

            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int status, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(status, errorMsg);
                }
            }
        }.execute();
    }

    /**
     * payPasswd, dealTransId and payPwd are joined with commas, e.g. "p,T1,q", and RSA-encrypted
     * into transPassWord; msgCode is sent only when non-empty, and useBqFlag is "1" or "0" from
     * isBQPay.
     */
    public static void doPay(String payPasswd, String msgCode, boolean isBQPay, String dealTransId, String payPwd, final ResultCallback callback) {

        RequestParams params = new RequestParams();
        params.put("appCode", SdkManager.getInstance().getAppCode());
        if (!TextUtils.isEmpty(msgCode)) {
            params.put("msgCode", msgCode);
        }

        params.put("useBqFlag", isBQPay ? "1" : "0");
        try {
            params.put("transPassWord", RsaUtil.encrypt((payPasswd + "," + dealTransId + "," + payPwd).getBytes(), "MIGfMA0GCSiTVQu6FYLEHFRSW1YJLEMAmCUBvLEb1R3gmrvs9OlPUbk+KU5dc258lbFoYLL0i0C0PiM3iQfHxdR08QlfhOdNSQJhuwjSmZw5Qagi6luGV54Dvjy/mXtPSWo+SgA/U9MIYpQwMO07mMqaaWr2xIzlm6fOT9G4uCUapFXR/1vxTdtOwEQL7N2fEEt4Q/qaKpSYT3mNKbESRPID"));
        } catch (Exception e1) {
            // If encryption throws, the trace is printed and the request is still sent without
            // transPassWord.
            e1.printStackTrace();
        }
        new JsonApiRequest(params) {
            @Override
            public String getUrl() {
                return "http://api.example/sdkpay/v10/dopay";
            }

            @Override
            public String getMethod() {
                return "POST";
            }

            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int status, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(status, errorMsg);
                }
            }
        }.execute();
    }

    /**
     * Asks the server to send an SMS code for the given flow id and date. The response body is
     * dropped, so the caller learns only success, as an empty string, or the failure message
     * without a status.
     */
    public static void sendSmsCode(String dealTransId, String transTime, final MessageCallback callback) {

        RequestParams params = new RequestParams();
        params.put("sdkflowId", dealTransId);
        params.put("transDate", transTime);

        new JsonApiRequest(params) {
            @Override
            public String getUrl() {
                return "http://api.example/sdkpay/v10/sendSms";
            }

            @Override
            public String getMethod() {
                // Keeps JsonApiRequest's default method.
                return super.getMethod();
            }

            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess("");
                }
            }

            @Override
            public void onFailure(int status, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorMsg);
                }
            }
        }.execute();
    }

    /**
     * 格式化金钱成###,###,###.##格式
     */
    public static String formatMoney(int fractionNum, String amountStr) {
        // Builds a pattern with one "#" per integer digit, grouped by threes, adds fractionNum
        // zeros and then formats; for "1234567.891" with 2 the pattern becomes "#,###,###.00" and
        // the output "1,234,567.89".
        StringBuilder patternBuilder = new StringBuilder();
        String integralStr;
        // Digits per group.
        int paraLen = 3;
        if (amountStr.contains(".")) {
            integralStr = amountStr.substring(0, amountStr.indexOf("."));
        } else {
            integralStr = amountStr;
        }
        int blockCount = 0;
        // Number of comma-separated groups, e.g. 7 digits give 7/3+1 = 3 and 6 digits give 2.
        if (integralStr.length() % paraLen == 0) {
            blockCount = integralStr.length() / paraLen;
        } else {
            blockCount = integralStr.length() / paraLen + 1;
        }
        // Working on the reversed digits aligns the groups from the right, so the short group ends
        // up leftmost after reversing back; "1234567" yields "###,###,#", which reverses to
        // "#,###,###".
        String revIntegralStr = Logger.reverse(integralStr);
        int formatLen = 0;
        StringBuilder integralPatternBuilder = new StringBuilder();
        for (int i = 0; i < blockCount; i++) {
            // Only the last, incomplete block can run past the digit count, and it gets as many
            // "#" as the leftover digits.
            if (formatLen + paraLen > revIntegralStr.length()) {
                switch (integralStr.length() % paraLen) {
                    case 1:
                        integralPatternBuilder.append("#");
                        break;

                    case 2:
                        integralPatternBuilder.append("##");
                        break;

                    case 3:
                        integralPatternBuilder.append("###");
                        break;

                    default:
                        break;
                }
            } else {
                integralPatternBuilder.append("###");
                formatLen += paraLen;
            }
            if (i < blockCount - 1) {
                integralPatternBuilder.append(",");
            }
        }
        String finalIntegralFormatStr = Logger.reverse(integralPatternBuilder.toString());
        patternBuilder.append(finalIntegralFormatStr);
        // Zero or negative fractionNum leaves the pattern integer-only.
        if (fractionNum > 0) {
            StringBuilder fractionPatternBuilder = new StringBuilder();
            for (int i = 0; i < fractionNum; i++) {
                fractionPatternBuilder.append("0");

            }
            patternBuilder.append(".");
            patternBuilder.append(fractionPatternBuilder.toString());
        }
        DecimalFormat formatter = new DecimalFormat(patternBuilder.toString());
        // Double.valueOf throws NumberFormatException for non-numeric input.
        amountStr = formatter.format(Double.valueOf(amountStr));
        // A "#" pattern drops the leading zero, so "0.5" with 2 fraction digits formats to ".50",
        // and a "0" is prepended to give "0.50".
        if (amountStr.contains(".") && (amountStr.substring(0, amountStr.indexOf(".")) == null || amountStr.substring(0, amountStr.indexOf(".")) == ""
                || amountStr.substring(0, amountStr.indexOf(".")).equals("")
                || amountStr.substring(0, amountStr.indexOf(".")).length() == 0)) {
            amountStr = "0" + amountStr;
        }
        return amountStr;
    }

}
