/*
 * Plays the script's two Java calls on a started shell. MC_OpenURL with loc false must fire a
 * browser view intent, and with loc true must open HGWebActivity, whose web view loads the URL.
 * HGSDK_Pay must open the SDK's pay view. Cancelling that view reports pay failed. A completed pay
 * reports pay done with the order number, pay code and price taken from the pay string.
 */
package com.zenrario.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alvilia.sdk.Player;
import com.alvilia.sdk.plugin.activity.DomeActivity;
import com.alvilia.sdk.ui.PayView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** The game script's calls to Java: MC_OpenURL and HGSDK_Pay. */
@RunWith(RobolectricTestRunner.class)
public class JavaFuncHelperTest {
    @Rule
    public final Shell shell = new Shell();

    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    /**
     * PayTask's paid flag outlives a test, so it is reset after each one.
     */
    @After
    public void unpay() {
        PayTask.setPaid(false);
    }

    @Test
    public void openUrlOpensTheBrowserOrTheAppsWebView() throws Exception {
        shell.start();
        shell.awaitGame();
        // Removes the activities from the start, so the next one seen is the browser's.
        app.clearNextStartedActivities();
        MainContext.gameEngine.playScript("MC_OpenURL", "{ \"url\": \"http://news.example/a?b=1\", \"loc\": false }");
        Intent browser = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://news.example/a?b=1"), browser.getData());

        MainContext.gameEngine.playScript("MC_OpenURL", "{ \"url\": \"http://news.example/c\", \"loc\": true }");
        HGWebActivity web = Shell.started(HGWebActivity.class);
        assertEquals("http://news.example/c", web.getIntent().getStringExtra("url"));
        // The web view is the only child of the content frame, because HGWebActivity sets it as
        // the whole content.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://news.example/c", shadowOf(view).getLastLoadedUrl());
    }

    /** The script pays for that order; the SDK's pay view it opens. */
    private DomeActivity pay(String orderNo) throws Exception {
        app.clearNextStartedActivities();
        MainContext.gameEngine.calls.clear();
        // Pairs are split only at '&', so the '=' inside payNotifyUrl's value stays inside that
        // value; orderNo, payCode and propPrice are the keys read back.
        MainContext.gameEngine.playScript("HGSDK_Pay", "appCode=APP000001&orderNo=" + orderNo
                + "&payCode=P1&payNotifyUrl=http://n.example/cb?a=1&propPrice=6&propName=gems");
        // Waits until some activity has been started before taking it as the pay view.
        Shell.await(() -> app.peekNextStartedActivity() != null);
        DomeActivity pay = Shell.started(DomeActivity.class);
        assertTrue(pay.getViewStack().peek() instanceof PayView);
        return pay;
    }

    @Test
    public void payFromTheScriptComesBackAsPayDoneOrPayFailed() throws Exception {
        shell.start();
        DomeActivity login = Shell.started(DomeActivity.class);
        shell.awaitGame();
        // Completes the SDK login that the start opened before any pay is made.
        shell.logIn(login);

        DomeActivity cancelled = pay("G1");
        cancelled.onBackPressed();
        // Confirms leaving the pay view in the dialog that the back press opens.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("确定退出").performClick();
        Shell.await(() -> MainContext.gameEngine.calls.contains("HGSDK_OnPayFailed:"));
        // Cancelling gives only the failure call, with no pay done.
        assertEquals(1, MainContext.gameEngine.calls.size());

        // Makes the SDK's payment succeed for the next pay.
        PayTask.setPaid(true);
        DomeActivity paid = pay("G2");
        View row = Player.find(paid.getViewStack().peek(), TextView.class, "支付宝支付");
        // The label itself may not take clicks, so the touch goes to its nearest clickable
        // ancestor.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Shell.await(() -> !MainContext.gameEngine.calls.isEmpty());
        // goods is the pay string's payCode P1, and rmb is its propPrice 6, parsed as a float.
        assertEquals("HGSDK_OnPayDone:{ \"code\": 1, \"orderID\": \"G2\", \"goods\": \"P1\", \"rmb\":6 }",
                MainContext.gameEngine.calls.get(0));
    }
}
