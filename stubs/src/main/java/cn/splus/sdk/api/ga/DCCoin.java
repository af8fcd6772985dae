// Stand-in for the DataEye analytics SDK, which can't be had here.
package cn.splus.sdk.api.ga;

/** Coin reports; they go to {@link DCAgent#reports}. */
public class DCCoin {
    public static void setCoinNum(long coinNum, String coinType) {
        DCAgent.report("DCCoin.setCoinNum", coinNum, coinType);
    }
}
