/*
 * Holds the string keys used to build requests and read responses, grouped by concern into nested
 * constant classes for payment, update checks, common responses, users and SDK configuration. The
 * nested classes are not static but hold only compile-time constants, so callers read them as
 * SdkParams.PayKeys.ORDER_NO without any instance.
 */
package com.alvilia.sdk.params;

/***
 * SDK 相关参数集合
 */
public class SdkParams {

    /**
     * 支付接口字段
     */
    public class PayKeys {
        /************************
         * 前端提交支付接口所需字段 *
         ************************/

        public static final String AUTH_TOKEN = "authToken"; // 认证令牌
        public static final String LOGIN_NAME = "loginName"; // 用户名
        public static final String SMS_TOKEN = "smsToken"; // 短信token
        public static final String SMS_CODE = "smsCode"; // 短信验证码
        public static final String APP_CODE = "appCode"; // 应用编码
        public static final String ORDER_NO = "orderNo"; // 订单号
        public static final String PAY_CODE = "payCode"; // 支付方式编码
        public static final String PROP_NAME = "propName"; // 购买的产品名称
        public static final String PROP_PRICE = "propPrice"; // 商品价格
        public static final String PAY_NOTIFY_URL = "payNotifyUrl"; // 支付结果通知地址
        public static final String SIGN_CODE = "signCode"; // 签名

        /**
         * Flag fields, together with the bean and wallet amounts below, shape how a payment is
         * split between beans, wallet balance and SMS top-up.
         */
        public static final String USE_BQ_FLAG = "useBqFlag"; // 是否使用豆币
        public static final String MSG_FLAG = "msgFlag"; // 是否使用短信通道充值
        public static final String BQ_AMOUNT = "bqAmount"; // 需要转换的豆币
        public static final String QB_AMOUNT = "qbAmount"; // 实际要转换的钱包余额
        public static final String SDK_FLOW_ID = "sdkflowId"; // SDK流水标识

        public static final String TRANS_DATE = "transDate"; //交易日期

        /***
         * 支付类型
         */
        public static final String PAY_TYPE = "payType";
    }

    /**
     * Fields read from an update-check response: whether to update, where to download, the target
     * version and the file name.
     */
    public class UpdateKeys {
        public static final String NEED_UPDATE = "needUpdate";// 是否需要升级
        public static final String DOWNLOAD = "download";// 下载地址
        public static final String UPDATE_VERSION = "updateVersion";// 更新版本
        public static final String FILE_NAME = "fileName";// 文件名
    }

    /**
     * 接口返回字段
     */
    public class ResponseKeys {
        public static final String ERROR_MSG = "errorMsg"; // sdk统一错误消息
        public static final String ERROR_CODE = "errorCode"; // sdk统一错误码
        /**
         * The wire name is "responseCode" even though the constant is called STATUS.
         */
        public static final String STATUS = "responseCode"; //sdk默认接口通用返回状态字段
        public static final String DATA = "data"; // sdk默认接口通用接口数返回数据字段
        public static final String CAPTCHA = "captcha"; //验证码图片
        /**
         * Same wire name as PayKeys.SMS_TOKEN, used here when reading a response.
         */
        public static final String SMS_TOKEN = "smsToken"; // 短信token
        public static final String CAPTCHA_KEY = "captchaKey"; //验证码校验KEY
    }

    /**
     * 用户接口字段
     */
    public class UserKeys {
        public static final String DOME_USER_ID = "domeUserId"; // SDK后台用户id
        public static final String QBAO_UID = "qbaoUid"; // 钱包UID
        public static final String DOME_USER_NAME = "domeUserName"; // SDK后台用户名
        public static final String QBAO_USER_NAME = "qbaoUserName";// 钱包用户名
    }

    /**
     * SDK 配置字段
     */
    public class ConfigKeys {
        /**
         * These keys start with a capital letter, unlike the other field names here.
         */
        public static final String SDK_VERSION_KEY = "SdkVersion";// sdk版本号
        public static final String CHANNEL_ID_KEY = "ChannelId"; // 渠道号
        public static final String SDK_CONFIG_KEY = "SdkConfig"; // sdk配置json

    }

}
