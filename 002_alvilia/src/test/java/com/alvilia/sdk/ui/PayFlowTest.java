/*
 * Before each test, logIn initialises the SDK, adds a user to the rule's server, logs in through
 * LoginManager and waits for that user's uid. It then calls DomePay.pay and builds DomeActivity
 * from the intent that pay started; that activity must show a PayView. The pay callback appends
 * {code, payCode} to results. The tests show 1 for paid, 2 for unpaid or failed and 3 for
 * cancelled, and a final result finishes the activity. PayTask's static paid flag is reset after
 * each test, so the next test starts with cancelled Alipay answers.
 */
package com.alvilia.sdk.ui;

import static com.alvilia.sdk.StandInServerRule.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alvilia.core.callback.ResultCallback;
import com.alvilia.sdk.StandInServerRule;
import com.alvilia.sdk.internal.DomePay;
import com.alvilia.sdk.internal.LoginManager;
import com.alvilia.sdk.plugin.activity.DomeActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A logged-in player pays through DomePay: the pay view, Alipay, QBao and the cancel dialog. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    /**
     * Used both as the login name and as the phone number for which the server records the QBao
     * SMS code.
     */
    private static final String PHONE = "13800000001";

    @Rule
    public final StandInServerRule rule = new StandInServerRule();

    private final List<Object[]> results = new ArrayList<Object[]>();
    private DomeActivity activity;

    @Before
    public void logIn() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        DomePay.initSDK(game, "APP001", "tag", (code, uid, message) -> { });
        final String uid = rule.server.addUser(PHONE).qbaoUid;
        // The callbacks are ignored; the wait below on getQbaoUid is what shows the login
        // finished.
        LoginManager.getInstance().login(PHONE, "secret1", "0", "", new ResultCallback() {
            public void onSuccess(Object result) { }
            public void onFailure(int code, String message) { }
        });
        await(() -> uid.equals(LoginManager.getInstance().getQbaoUid()));
        // Drops activities started during init and login, so the next started activity seen is the
        // one that pay launches.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        DomePay.pay(game, "appCode=APP001&orderNo=G1&payCode=P1&payNotifyUrl=http://n.example/cb",
                (code, payCode, result) -> results.add(new Object[] {code, payCode}));
        // The activity is started asynchronously, so the test waits for its intent and then builds
        // DomeActivity from it itself, since Robolectric only records the intent.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("VIEW_PAY", intent.getStringExtra("view_key"));
        activity = Robolectric.buildActivity(DomeActivity.class, intent).setup().get();
        assertTrue(activity.getViewStack().peek() instanceof PayView);
    }

    @After
    public void unpay() {
        PayTask.setPaid(false);
    }

    /**
     * Searches the tree depth-first for a TextView whose text or hint equals the string, returning
     * the first in child order or null; a missing hint compares as "null".
     */
    private static View find(View view, String textOrHint) {
        if (view instanceof TextView && (textOrHint.equals(((TextView) view).getText().toString())
                || textOrHint.equals(String.valueOf(((TextView) view).getHint())))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), textOrHint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the pay row holding that text (the rows act on their touch events). */
    private void tapRow(String text) {
        View row = find(activity.getViewStack().peek(), text);
        // The matching TextView is not the clickable part, so the search climbs to the nearest
        // clickable ancestor, which is the row.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        // Down and up events at (0,0) with time 0 form a tap on the row.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * The first result must carry this code and pay code P1, and the activity must be finishing.
     */
    private void assertResult(int code) throws Exception {
        await(() -> !results.isEmpty());
        assertArrayEquals(new Object[] {code, "P1"}, results.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alipayUnpaidBringsThePayViewBackAndPaidReportsOne() throws Exception {
        View root = activity.getViewStack().peek().findViewWithTag("整个界面");
        tapRow("支付宝支付");
        // While Alipay runs the pay view is hidden; it becomes visible again once PayTask's
        // cancelled answer (6001) comes back.
        assertEquals(View.INVISIBLE, root.getVisibility());
        await(() -> root.getVisibility() == View.VISIBLE);
        // Order G1 reached the server with pay code P1 before Alipay was called.
        assertEquals("P1", rule.server.order("G1").payCode);
        // A cancelled Alipay payment reports nothing and keeps the activity open, so the player
        // can choose again.
        assertTrue(results.isEmpty());
        assertFalse(activity.isFinishing());

        // From here PayTask answers 9000, which leads to result 1.
        PayTask.setPaid(true);
        tapRow("支付宝支付");
        assertResult(1);
    }

    /** Opens the QBao view and pays with the SMS code given (null: the one the server sent). */
    private void payWithQBao(String smsCode) throws Exception {
        tapRow("钱宝支付");
        // Tapping the QBao row pushes a PayQBaoView, so the test waits for it on top of the stack.
        await(() -> activity.getViewStack().peek() instanceof PayQBaoView);
        View view = activity.getViewStack().peek();
        ((TextView) find(view, "交易密码")).setText("secret1");
        ((TextView) find(view, "手机号")).setText(PHONE);
        find(view, "获取验证码").performClick();
        // Waits for the server to record an SMS code for PHONE, which the null case then enters.
        await(() -> rule.server.lastSmsCode(PHONE) != null);
        ((TextView) find(view, "验证码")).setText(smsCode != null ? smsCode : rule.server.lastSmsCode(PHONE));
        find(view, "支付").performClick();
    }

    @Test
    public void qbaoUnpaidReportsTwo() throws Exception {
        payWithQBao(null);
        assertResult(2);
    }

    @Test
    public void qbaoPaidReportsOne() throws Exception {
        // The server reports the order as paid, so the same steps as the unpaid test now give 1
        // instead of 2.
        rule.server.setOrderPaid("G1", true);
        payWithQBao(null);
        assertResult(1);
    }

    @Test
    public void qbaoWrongSmsCodeKeepsTheViewOpenWithTheMessage() throws Exception {
        // Relies on the server's code for PHONE differing from "0000000".
        payWithQBao("0000000");
        await(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.getViewStack().peek() instanceof PayQBaoView);
        assertTrue(results.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void chargePointReplyWithoutDataIsReported() throws Exception {
        // a server that answers every request with success and no data
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"responseCode\":1000}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Only the port is replaced, so requests reach this server only if http.proxyHost already
        // points at the loopback address.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            // Clears the list so that results.get(0) comes from this call rather than from
            // logIn's.
            results.clear();
            // A charge-point reply that succeeds but carries no data is reported as code 2 with
            // the given pay code P2.
            DomePay.pay(activity, "appCode=APP001&orderNo=G2&payCode=P2&payNotifyUrl=http://n.example/cb",
                    (code, payCode, result) -> results.add(new Object[] {code, payCode}));
            await(() -> !results.isEmpty());
            assertArrayEquals(new Object[] {2, "P2"}, results.get(0));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void payDataThatDoesNotParseIsReportedNotShown() throws Exception {
        Bundle payParams = new Bundle();
        payParams.putString("payProp", "{\"appCode\":\"APP001\",\"orderNo\":\"G2\",\"payCode\":\"P2\"}");
        // payProp parses as JSON but payPropExtra does not.
        payParams.putString("payPropExtra", "not json");
        Intent intent = new Intent(activity, DomeActivity.class).putExtra("view_key", "VIEW_PAY").putExtra("payParams", payParams);
        DomeActivity second = Robolectric.buildActivity(DomeActivity.class, intent).setup().get();
        // The activity finishes at once and pushes no view; the failure {2, ""} reaches the
        // callback given to pay in logIn, the only one that fills results in this test.
        assertTrue(second.isFinishing());
        assertTrue(second.getViewStack().isEmpty());
        assertArrayEquals(new Object[] {2, ""}, results.get(0));
    }

    @Test
    public void backKeyAsksBeforeCancelling() throws Exception {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CenteredDialog && dialog.isShowing());
        // Both dialog buttons are found by their tags, not their text.
        dialog.getWindow().getDecorView().findViewWithTag("继续支付").performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        // The second dialog shows the same question; confirming closes it and reports cancel (3).
        assertTrue(find(dialog.getWindow().getDecorView(), "是否确定取消支付") != null);
        dialog.getWindow().getDecorView().findViewWithTag("确定退出").performClick();
        assertFalse(dialog.isShowing());
        assertResult(3);
    }
}
