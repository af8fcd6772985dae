/*
 * Runs the exit flow under Robolectric against the rule's server. Setup initialises the SDK and
 * logs in a user the server knows. It then waits for that user's play-time start record, calls
 * DomePay.exit, and builds DomeActivity from the intent that exit starts, which must show ExitView
 * on top. Each test presses one button of that view. It then checks the game callback, that the
 * activity finishes, and whether SdkManager and the PlayTimeTracker timer are kept or released.
 */
package com.alvilia.sdk;

import static com.alvilia.sdk.StandInServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alvilia.core.callback.ResultCallback;
import com.alvilia.sdk.api.DomeGameApi;
import com.alvilia.sdk.internal.DomePay;
import com.alvilia.sdk.internal.LoginManager;
import com.alvilia.sdk.internal.SdkManager;
import com.alvilia.sdk.plugin.activity.DomeActivity;
import com.alvilia.sdk.stats.PlayTimeTracker;
import com.alvilia.sdk.ui.ExitView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A logged-in player leaves the game through DomePay.exit and the exit view. */
@RunWith(RobolectricTestRunner.class)
public class ExitFlowTest {
    @Rule
    public final StandInServerRule rule = new StandInServerRule();

    /**
     * Collects the exit callbacks in the order they fire, so the tests can compare them as one
     * string.
     */
    private final List<String> calls = new ArrayList<String>();
    private String userId;
    private DomeActivity activity;

    @Before
    public void openExitView() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        DomePay.initSDK(game, "APP001", "tag", (code, uid, message) -> { });
        userId = rule.server.addUser("13800000002").userId;
        LoginManager.getInstance().login("13800000002", "secret1", "0", "", new ResultCallback() {
            public void onSuccess(Object result) { }
            public void onFailure(int code, String message) { }
        });
        // Waiting for the start record makes sure the heartbeat timer exists before exit is
        // called; the confirm test checks that timer first.
        await(() -> rule.server.playTimeRecords().contains("userId=" + userId + "&isStart=1"));
        // Drops activities started during login, so getNextStartedActivity below returns the one
        // DomePay.exit starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        DomePay.exit(game, new DomeGameApi.IExitCallback() {
            public void onConfirmExit() {
                calls.add("confirm");
            }

            public void onCancelExit() {
                calls.add("cancel");
            }
        });
        // Runs pending main-thread work, so the activity intent from exit has been issued before
        // it is read.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(DomeActivity.class, intent).setup().get();
        assertTrue(activity.getViewStack().peek() instanceof ExitView);
    }

    /**
     * Searches the view tree depth first for the first Button whose label equals text, and returns
     * null when there is none.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Reads PlayTimeTracker's private timer field by reflection; the tests treat null as a stopped
     * heartbeat.
     */
    private static Object heartbeatTimer() throws Exception {
        Field timer = PlayTimeTracker.class.getDeclaredField("timer");
        timer.setAccessible(true);
        return timer.get(PlayTimeTracker.getInstance());
    }

    @Test
    public void cancelClosesTheViewAndKeepsTheSdk() throws Exception {
        button(activity.getViewStack().peek(), "取消").performClick();
        assertEquals("[cancel]", calls.toString());
        assertTrue(activity.isFinishing());
        // Cancelling must leave the SDK running: both the manager and the heartbeat timer survive.
        assertNotNull(SdkManager.getInstance());
        assertNotNull(heartbeatTimer());
    }

    @Test
    public void confirmStopsTheHeartbeatAndReleasesTheSdk() throws Exception {
        assertNotNull(heartbeatTimer());
        button(activity.getViewStack().peek(), "确定").performClick();
        assertEquals("[confirm]", calls.toString());
        assertTrue(activity.isFinishing());
        assertNull(SdkManager.getInstance());
        assertNull(heartbeatTimer());
        // Confirming also reports the end of play (isStart=0) for the same user. That record
        // reaches the server asynchronously, so the test waits for it.
        await(() -> rule.server.playTimeRecords().contains("userId=" + userId + "&isStart=0"));
    }
}
