/*
 * Singleton that starts the SDK and routes payment and exit requests to plugin screens. initialize
 * builds a fresh instance, wires the shared handler and ServiceClient, loads the channel id from
 * an asset config, then shows the login view and starts the version check. pay and exit post their
 * work to the shared handler. pay turns a key=value string into payInfo, queries charge data from
 * the server and opens the pay view with both objects. release clears the shared state and the
 * singleton, after which pay, exit and exitApp return early.
 */
package com.alvilia.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alvilia.core.callback.ResultCallback;
import com.alvilia.core.device.NetworkUtil;
import com.alvilia.core.http.ServiceClient;
import com.alvilia.core.utils.FileUtil;
import com.alvilia.core.utils.XmlNode;
import com.alvilia.core.utils.XmlUtil;
import com.alvilia.sdk.api.DomeGameApi;
import com.alvilia.sdk.common.DataStore;
import com.alvilia.sdk.common.Logger;
import com.alvilia.sdk.common.SdkConfig;
import com.alvilia.sdk.common.UiStyle;
import com.alvilia.sdk.plugin.internal.MyIntent;
import com.alvilia.sdk.plugin.internal.PluginManager;
import com.alvilia.sdk.stats.PlayTimeTracker;
import com.alvilia.sdk.ui.BaseView;

import org.json.JSONObject;

public class SdkManager extends SdkBase
{
    /**
     * Created by showLoading with the first context passed and reused afterwards, even when a
     * later call passes another context.
     */
    private BaseView loadingView;
    private DomeGameApi.IPayCallback payCallback;
    private DomeGameApi.ILoginCallback loginCallback;
    private DomeGameApi.IExitCallback exitCallback;
    private String appCode;
    private String channelId;
    private static SdkManager instance;
    private ServiceClient serviceClient;
    /**
     * Set only when validatePayParams accepts a parameter string; requestPayInfo and its result
     * callbacks read the stored payCode from it.
     */
    private JSONObject payInfo;
    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that first loads
     * this class; initialize installs it as the shared handler.
     */
    private static Handler mainHandler;
    /**
     * Lets onInitFinished start the version check at most once per instance. Only onInitFinished
     * sets it, to true, and each new instance from initialize starts at false.
     */
    private boolean checking;
    
    static {
        SdkManager.mainHandler = new Handler();
    }
    
    public SdkManager(final Activity activity) {
        super(activity);
        this.checking = false;
    }
    
    public SdkManager(final Context context) {
        super(context);
        this.checking = false;
    }
    
    /**
     * The singleton is assigned first because every later step reads getInstance(), and the shared
     * handler is set before ServiceClient and SdkBootstrap.init receive it. A RuntimeException
     * from loadBuildConfig ends initialization after the instance, handler and app code are set
     * but before the login view and the version check.
     */
    public static void initialize(final Activity activity, final String appCode, final String passportTag, final DomeGameApi.ILoginCallback loginCallback) {
        SdkManager.instance = new SdkManager(activity);
        getInstance().setActivity(activity);
        SdkConfig.currentUserName = NetworkUtil.getUserName(activity);
        UiStyle.applyScale();
        setHandler(SdkManager.mainHandler);
        getInstance().setServiceClient(new ServiceClient(getHandler()));
        getInstance().checkPermissions();
        getInstance().setAppCode(appCode);
        if (loginCallback != null) {
            getInstance().setLoginCallback(loginCallback);
        }
        getInstance().loadBuildConfig();
        // Both values come from the device. Example: Android release 10 gives currentUserToken
        // "android10", and sessionKey is the Build.MODEL string.
        SdkConfig.currentUserToken = "android" + Build.VERSION.RELEASE;
        SdkConfig.sessionKey = Build.MODEL;
        PlayTimeTracker.getInstance().init(activity, getInstance().getAppCode(), getInstance().getChannelId());
        new LoginManager(activity, passportTag).showLoginView();
        getInstance().onInitFinished();
    }
    
    private void checkPermissions() {
        SdkBootstrap.init(this.activity, false, getHandler());
    }
    
    /**
     * Requires DomeSdk/buildConfig.xml in assets with an SdkConfig node whose ChannelId is one of
     * the two accepted values. A missing file, unparsable XML, a missing node or any other value
     * throws RuntimeException.
     */
    private void loadBuildConfig() {
        final String realPath = "DomeSdk/buildConfig.xml";
        final String text = FileUtil.readAssetText(this.activity, realPath);
        if (TextUtils.isEmpty(text)) {
            throw new RuntimeException("Cannot find file of buildConfig.xml in assets!");
        }
        final XmlNode xmlNode = XmlUtil.parse(text);
        if (xmlNode == null) {
            throw new RuntimeException("buildConfig.xml file is not valid!");
        }
        final XmlNode child = xmlNode.findChild("SdkConfig");
        if (child == null) {
            throw new RuntimeException("buildConfig.xml file is not valid!");
        }
        final String value = child.get("ChannelId");
        if (TextUtils.isEmpty(value) || (!value.equals("CHA000002") && !value.equals("CHA000001"))) {
            throw new RuntimeException("buildConfig.xml file is not valid!");
        }
        getInstance().setChannelId(value);
    }
    
    /**
     * Only logs and returns while the shared handler is unset, that is, before initialize or after
     * release. Otherwise the work runs later on the handler's thread, and outcomes reach the
     * caller through payCallback rather than a return value.
     */
    public static void pay(final Context context, final String payParams, final DomeGameApi.IPayCallback payCallback) {
        if (getHandler() == null) {
            Logger.log("PAYSDK", "getInstance==null for pay SDK,", true);
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (SdkManager.getInstance() == null) {
                    Logger.log("PAYSDK", "getInstance==null for pay SDK,", true);
                    return;
                }
                if (payCallback == null) {
                    Logger.log("PAYSDK", "payCallback==null for pay SDK,", true);
                    return;
                }
                // The callback is stored before validation so the asynchronous charge-point query
                // can report through getPayCallback. Failures from here on use result code 2.
                getInstance().setPayCallback(payCallback);
                if (payParams == null || "".equals(payParams)) {
                    payCallback.onResult(2, "", "payinfo is not available.");
                    return;
                }
                if (validatePayParams(payParams, payCallback)) {
                    requestPayInfo(context);
                }
            }
        });
    }
    
    /**
     * Any exception here, including one from a null object or the plugin start, is only printed,
     * and no pay callback follows.
     */
    private static void startPayView(final Context context, final JSONObject payProp, final JSONObject payPropExtra) {
        try {
            final PluginManager pluginManager = PluginManager.getInstance(context);
            final MyIntent myIntent = new MyIntent(SdkConfig.PACKAGE_NAME, SdkConfig.DOME_ACTIVITY_CLASS_NAME);
            myIntent.putExtra("view_key", "VIEW_PAY");
            final Bundle bundle = new Bundle();
            bundle.putString("payProp", payProp.toString());
            bundle.putString("payPropExtra", payPropExtra.toString());
            myIntent.putExtra("payParams", bundle);
            pluginManager.startPluginActivity(context, myIntent);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Does nothing unless payInfo was stored. The loading dialog is hidden on both outcomes. A
     * JSON reply with a data object opens the pay view; a reply without data, or a failure,
     * reports code 2 with the stored payCode.
     */
    private static void requestPayInfo(final Context context) {
        if (getInstance() != null && getInstance().payInfo != null) {
            getInstance().showLoading(context, "\u6b63\u5728\u83b7\u53d6\u652f\u4ed8\u4fe1\u606f\uff0c\u8bf7\u7a0d\u540e\u2026");
            PayApi.queryChargePoint(getInstance().payInfo, new ResultCallback() {
                @Override
                public void onSuccess(final Object result) {
                    SdkManager.getInstance().hideLoading();
                    if (result != null && result instanceof JSONObject) {
                        final JSONObject data = ((JSONObject)result).optJSONObject("data");
                        if (data != null) {
                            startPayView(context, SdkManager.getInstance().payInfo, data);
                        } else if (SdkManager.getInstance().getPayCallback() != null) {
                            SdkManager.getInstance().getPayCallback().onResult(2, SdkManager.getInstance().payInfo.optString("payCode"), "payinfo is not available.");
                        }
                    }
                }
                
                @Override
                public void onFailure(final int status, final String message) {
                    SdkManager.getInstance().hideLoading();
                    if (SdkManager.getInstance().getPayCallback() != null) {
                        SdkManager.getInstance().getPayCallback().onResult(2, SdkManager.getInstance().payInfo.optString("payCode"), message);
                    }
                }
            });
        }
    }
    
    /**
     * Checks appCode, orderNo, payCode and payNotifyUrl in that order and reports only the first
     * empty one. A missing key makes getString throw, which gives the generic message. Example:
     * "appCode=a&orderNo=1&payCode=p" passes three checks, then fails on payNotifyUrl with the
     * generic message. payInfo is replaced only when all four are present.
     */
    private static boolean validatePayParams(final String payParams, final DomeGameApi.IPayCallback payCallback) {
        final JSONObject parsedParams = getInstance().parsePayParams(payParams);
        try {
            if (TextUtils.isEmpty(parsedParams.getString("appCode"))) {
                payCallback.onResult(2, "", "pay info is not available,please check payInfo param >>appCode");
                return false;
            }
            if (TextUtils.isEmpty(parsedParams.getString("orderNo"))) {
                payCallback.onResult(2, "", "pay info is not available,please check payInfo param >>orderNo");
                return false;
            }
            if (TextUtils.isEmpty(parsedParams.getString("payCode"))) {
                payCallback.onResult(2, "", "pay info is not available,please check payInfo param >>payCode");
                return false;
            }
            if (TextUtils.isEmpty(parsedParams.getString("payNotifyUrl"))) {
                payCallback.onResult(2, "", "pay info is not available,please check payInfo param >>payNotifyUrl");
                return false;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            payCallback.onResult(2, "", "pay info is not available,please check payInfo param");
            return false;
        }
        getInstance().payInfo = parsedParams;
        return true;
    }
    
    // Parses "key=value&key=value"; a value may itself contain '=', and a pair without one has an empty value
    private JSONObject parsePayParams(final String payParams) {
        final JSONObject jsonObject = new JSONObject();
        try {
            // Example: "orderNo=7&url=a=b&flag" yields orderNo "7", url "a=b" (the rest after the
            // first '=', not keyValue[1]) and flag "". A repeated key keeps its last value,
            // because put replaces it.
            final String[] pairs = payParams.split("&");
            for (int i = 0; i < pairs.length; ++i) {
                final String[] keyValue = pairs[i].split("=");
                jsonObject.put(keyValue[0], pairs[i].substring(Math.min(keyValue[0].length() + 1, pairs[i].length())));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonObject;
    }
    
    /**
     * Requires an activity. Exceptions from the check, such as a non-numeric stored counter, are
     * printed and do not reach initialize.
     */
    public void onInitFinished() {
        if (getInstance() != null && !this.isChecking() && this.activity != null) {
            try {
                this.setChecking(true);
                GameLibHelper.checkSdkVersion(this.activity);
            }
            catch (NullPointerException ex) {
                ex.printStackTrace();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * On confirmation the process ends through System.exit; cancelling does nothing.
     */
    public static void confirmExit(final Context context) {
        exit(context, new DomeGameApi.IExitCallback() {
            @Override
            public void onConfirmExit() {
                exitProcess(true);
            }
            
            @Override
            public void onCancelExit() {
            }
        });
    }
    
    /**
     * Returns without showing anything when there is no instance or no context. The callback is
     * stored on the singleton before posting, so it is already in place when the VIEW_EXIT plugin
     * activity starts.
     */
    public static void exit(final Context context, final DomeGameApi.IExitCallback exitCallback) {
        if (getInstance() == null || context == null) {
            return;
        }
        setExitCallback(exitCallback);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                final PluginManager pluginManager = PluginManager.getInstance(context);
                final MyIntent myIntent = new MyIntent(SdkConfig.PACKAGE_NAME, SdkConfig.DOME_ACTIVITY_CLASS_NAME);
                myIntent.putExtra("view_key", "VIEW_EXIT");
                pluginManager.startPluginActivity(context, myIntent);
            }
        });
    }
    
    public static void exitApp() {
        if (getInstance() != null) {
            getInstance().release();
        }
    }
    
    /**
     * Finishes the activity unless it is already finishing, then clears DataStore and the shared
     * state. mainHandler itself survives, so a later initialize can install it again.
     */
    private void release() {
        try {
            if (this.activity != null && !this.activity.isFinishing()) {
                this.activity.finish();
            }
            DataStore.release();
            setContext(null);
            setHandler(null);
            setPayCallback(null);
            SdkManager.instance = null;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * true calls System.exit(0) after enabling finalizers on exit; false ends the process at once
     * through killProcess on its own pid.
     */
    public static void exitProcess(final boolean systemExit) {
        if (systemExit) {
            System.runFinalizersOnExit(true);
            System.exit(0);
        }
        else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
    
    public void showLoading(final Context context, final String message) {
        if (this.loadingView == null) {
            this.loadingView = new BaseView(context);
        }
        this.loadingView.showLoadingDialog(message, false);
    }
    
    public void hideLoading() {
        if (this.loadingView != null) {
            this.loadingView.dismissDialog();
        }
    }
    
    public static SdkManager getInstance() {
        return SdkManager.instance;
    }
    
    public void setActivity(final Activity activity) {
        this.activity = activity;
    }
    
    /**
     * Null before initialize and after release.
     */
    public static ServiceClient getServiceClient() {
        return (getInstance() != null) ? getInstance().serviceClient : null;
    }
    
    public void setServiceClient(final ServiceClient serviceClient) {
        this.serviceClient = serviceClient;
    }
    
    public DomeGameApi.IPayCallback getPayCallback() {
        return this.payCallback;
    }
    
    public void setPayCallback(final DomeGameApi.IPayCallback payCallback) {
        this.payCallback = payCallback;
    }
    
    public DomeGameApi.ILoginCallback getLoginCallback() {
        return this.loginCallback;
    }
    
    /**
     * Writes to the singleton rather than to this object, and is ignored while no instance exists.
     */
    public void setLoginCallback(final DomeGameApi.ILoginCallback loginCallback) {
        if (getInstance() != null) {
            getInstance().loginCallback = loginCallback;
        }
    }
    
    public DomeGameApi.IExitCallback getExitCallback() {
        return this.exitCallback;
    }
    
    public static void setExitCallback(final DomeGameApi.IExitCallback exitCallback) {
        if (getInstance() != null) {
            getInstance().exitCallback = exitCallback;
        }
    }
    
    public String getAppCode() {
        return this.appCode;
    }
    
    public void setAppCode(final String appCode) {
        this.appCode = appCode;
    }
    
    public String getChannelId() {
        return this.channelId;
    }
    
    public void setChannelId(final String channelId) {
        this.channelId = channelId;
    }
    
    public boolean isChecking() {
        return this.checking;
    }
    
    public void setChecking(final boolean checking) {
        this.checking = checking;
    }
    
    /**
     * Needs channelId from loadBuildConfig; before that, equals is called on null and throws
     * NullPointerException.
     */
    public boolean isChannelOne() {
        return this.channelId.equals("CHA000001");
    }
}
