/*
 * Sends a play-time heartbeat POST with the user id, app code and channel code. It fires when the
 * app moves to the foreground or background, and every 180 seconds while it stays in the
 * foreground. A daemon Timer posts message 3 once a second to a Handler on the activity's main
 * looper, so the countdown runs on the main thread. init must run before startTimer or
 * setForeground(true), because it creates that handler. isStart is "1" only on the first report
 * after coming to the foreground.
 */
package com.alvilia.sdk.stats;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alvilia.core.http.RequestParams;
import com.alvilia.sdk.api.JsonApiRequest;
import com.alvilia.sdk.common.Logger;
import com.alvilia.sdk.internal.LoginManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 心跳统计，3分钟统计一次在线游戏的用户
 */
public class PlayTimeTracker {

    public static final String TAG = "DomeDataStatisticsImp";
    public static PlayTimeTracker instance = null;

    public Activity activity;

    private String channelCode;
    private String appCode;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left before the next heartbeat, decremented once per tick from 180.
     */
    private int countdown = 60 * 3; // 统计速度，3分钟发一次心跳包
    private boolean isFirst;//是否第一次发送心跳
    protected Handler handler;

    public static PlayTimeTracker getInstance() {
        if (null == instance) {
            instance = new PlayTimeTracker();
        }
        return instance;
    }

    /**
     * 初始化方法
     *
     * @param ac
     * @param appCode
     * @param channelCode
     */
    public void init(Activity ac, String appCode, String channelCode) {
        this.activity = ac;
        setActivity(activity);
        setAppCode(appCode);
        setChannelCode(channelCode);
        countdown = 60 * 3;
        isFirst = true;
        Logger.debug(TAG, "\n");
        Logger.debug(TAG, "----------统计初始化----------");
        // Bound to the main looper so tick and reportPlayTime run on the UI thread rather than on
        // the timer thread.
        handler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 3: // 每秒一次的计时消息
                        tick();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Going to the background sends isStart "0" and stops counting; returning sends isStart "1"
     * and restarts the 180-second countdown.
     */
    public void setForeground(boolean foreground) {
        if (!foreground) {
            isFirst = false;
            reportPlayTime();
            stopTimer();
        } else {
            isFirst = true;
            reportPlayTime();
            startTimer();
        }
    }

    private void reportPlayTime() {
        Logger.debug(TAG, isFirst ? "isFirst" : "noFirst");
        RequestParams params = new RequestParams();
        params.put("userId", LoginManager.getInstance().getDomeUserId());
        params.put("appCode", getAppCode());
        params.put("channelCode", getChannelCode());
        // The flag is consumed here, so later periodic heartbeats report "0".
        if(isFirst){
            params.put("isStart", "1");
            isFirst = false;
        } else {
            params.put("isStart", "0");
        }
        JsonApiRequest req = new JsonApiRequest(params) {
            @Override
            public String getUrl() {
                return "http://sdkserver.vendor.example/collect/playTimeRecord";
            }

            @Override
            public String getMethod() {
                return "POST";
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.debug(TAG, "心跳统计失败");
            }

            @Override
            public void onSuccess(Object obj) {
                Logger.debug(TAG, "心跳统计成功");
            }

        };

        req.execute();
    }

    public void startTimer() {
        // A cancelled Timer cannot be scheduled again and a TimerTask cannot be scheduled twice,
        // so stopTimer discards both and fresh ones are built below.
        stopTimer();
        countdown = 60 * 3;

        if (timer == null) {
            timer = new Timer(true);
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // 使用handler发送message。
                    handler.sendEmptyMessage(3);
                }
            };
        }
        // First tick after 1 s, then one every 1 s.
        timer.schedule(timerTask, 1000, 1000);
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void tick() {
        // Starting from 180, the 180th tick reaches 0, sends a heartbeat and resets, so a
        // heartbeat follows roughly every 180 s after startTimer.
        countdown--;
        if (countdown == 0) {
            reportPlayTime();
            countdown = 60 * 3;
        } else {
            Logger.debug(TAG, "暂不发送，计数中..." + countdown);
        }
    }

    /*****************************get and set******************************/

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

}
