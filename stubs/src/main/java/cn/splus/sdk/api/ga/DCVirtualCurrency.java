// Stand-in for the DataEye analytics SDK, which can't be had here.
package cn.splus.sdk.api.ga;

/** Payment reports; they go to {@link DCAgent#reports}. */
public class DCVirtualCurrency {
    public static void paymentSuccess(String orderId, String goodsId, long amount, String currencyType,
            String paymentType, String extra) {
        DCAgent.report("DCVirtualCurrency.paymentSuccess", orderId, goodsId, amount, currencyType, paymentType, extra);
    }
}
