// Stand-in for the DataEye analytics SDK, which can't be had here.
package cn.splus.sdk.api.ga;

/** Event reports; they go to {@link DCAgent#reports}. */
public class DCEvent {
    public static void onEventCount(String eventId, int count) {
        DCAgent.report("DCEvent.onEventCount", eventId, count);
    }

    public static void onEventDuration(String eventId, long duration) {
        DCAgent.report("DCEvent.onEventDuration", eventId, duration);
    }
}
