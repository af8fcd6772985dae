// Stand-in for the DataEye analytics SDK, which can't be had here.
package cn.splus.sdk.api.ga;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends nothing. Every report of the DC classes goes to {@link #reports}, in order, as
 * "Class.method:arg1,arg2,..." (for example "DCAccount.login:uid", "DCAgent.pause"); an account is written as its
 * account id, a role as roleId/roleName/level/gameServer/career/race.
 */
public class DCAgent {
    public static final List<String> reports = new ArrayList<String>();

    static void report(String call, Object... args) {
        StringBuilder line = new StringBuilder(call);
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? ':' : ',').append(args[i]);
        }
        reports.add(line.toString());
    }

    public static void initWithAppIdAndChannelId(Context context, String appId, String channelId) {
        report("DCAgent.initWithAppIdAndChannelId", appId, channelId);
    }

    public static void resume(Context context) {
        report("DCAgent.resume");
    }

    public static void pause(Context context) {
        report("DCAgent.pause");
    }
}
