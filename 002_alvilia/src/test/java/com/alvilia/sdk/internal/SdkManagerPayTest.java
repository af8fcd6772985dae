/*
 * Initialises the SDK on a Robolectric activity, calls DomePay.pay with a "key=value&..." string
 * and returns the first result reported. Refusals come back as code 2 with an empty pay code and a
 * reason. An empty string gets its own text. An empty appCode, orderNo, payCode or payNotifyUrl
 * gets the general text plus " >>" and that key, and an absent key gets the general text alone.
 */
package com.alvilia.sdk.internal;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** How DomePay.pay reads and checks the game's "key=value&..." pay string. */
@RunWith(RobolectricTestRunner.class)
public class SdkManagerPayTest {
    private static final String REFUSED = "pay info is not available,please check payInfo param";

    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        DomePay.initSDK(game, "APP001", "tag", (code, uid, message) -> { });
    }

    /** The code, pay code and message of the first onResult. */
    private Object[] pay(String payString) {
        // Only the first onResult is kept, so a later call cannot overwrite the result that the
        // test compares.
        Object[][] result = new Object[1][];
        DomePay.pay(game, payString, (code, payCode, message) -> {
            if (result[0] == null) {
                result[0] = new Object[] {code, payCode, message};
            }
        });
        // Runs the tasks posted to the main looper so that a result delivered there is captured
        // before returning; if nothing has been delivered by then, the result is null.
        ShadowLooper.idleMainLooper();
        return result[0];
    }

    private static Object[] refused(String reason) {
        return new Object[] {2, "", reason};
    }

    @Test
    public void emptyPayStringIsRefused() {
        assertArrayEquals(refused("payinfo is not available."), pay(""));
    }

    @Test
    public void emptyAppCodeIsNamed() {
        assertArrayEquals(refused(REFUSED + " >>appCode"),
                pay("appCode=&orderNo=O1&payCode=P1&payNotifyUrl=http://n.example/cb"));
    }

    @Test
    public void emptyOrderNoIsNamed() {
        assertArrayEquals(refused(REFUSED + " >>orderNo"),
                pay("appCode=A1&orderNo=&payCode=P1&payNotifyUrl=http://n.example/cb"));
    }

    @Test
    public void emptyPayCodeIsNamed() {
        assertArrayEquals(refused(REFUSED + " >>payCode"),
                pay("appCode=A1&orderNo=O1&payCode=&payNotifyUrl=http://n.example/cb"));
    }

    @Test
    public void emptyPayNotifyUrlIsNamed() {
        assertArrayEquals(refused(REFUSED + " >>payNotifyUrl"),
                pay("appCode=A1&orderNo=O1&payCode=P1&payNotifyUrl="));
    }

    @Test
    public void missingKeyGivesTheGeneralRefusal() {
        // Here payNotifyUrl is absent rather than empty, and the reason names no key.
        assertArrayEquals(refused(REFUSED), pay("appCode=A1&orderNo=O1&payCode=P1"));
    }

    /**
     * Values holding '=' are kept whole and pass the checks: with nobody logged in, the charge point
     * query then fails and reports the pay code it was given.
     */
    @Test
    public void valueWithEqualsSignIsKeptWhole() {
        Object[] result = pay("appCode=A1&orderNo=O1&payCode=P=1&payNotifyUrl=http://n.example/cb?a=b");
        // Only the code and the pay code are compared; the message of the failed query is not
        // pinned down.
        assertArrayEquals(new Object[] {2, "P=1"}, new Object[] {result[0], result[1]});
    }
}
