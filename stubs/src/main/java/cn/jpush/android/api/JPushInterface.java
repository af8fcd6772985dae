// Stand-in for the JPush push client, which can't be had here.
package cn.jpush.android.api;

import android.content.Context;

/** Connects to no push service; {@link #initCount} counts the init calls, for tests. */
public class JPushInterface {
    public static int initCount = 0;

    public static void init(Context context) {
        initCount++;
    }
}
