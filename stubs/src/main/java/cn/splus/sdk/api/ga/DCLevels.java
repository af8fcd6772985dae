// Stand-in for the DataEye analytics SDK, which can't be had here.
package cn.splus.sdk.api.ga;

/** Level reports; they go to {@link DCAgent#reports}. */
public class DCLevels {
    public static void complete(String levelId, String stage, int seconds, boolean passed, boolean firstTime, String extra) {
        DCAgent.report("DCLevels.complete", levelId, stage, seconds, passed, firstTime, extra);
    }
}
