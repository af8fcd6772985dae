/*
 * Opens each SDK screen the way a game does. setUp runs initSDK on a plain activity, then
 * DomeActivity is built from an intent whose view_key extra picks the screen and whose optional
 * payParams bundle feeds the pay view. Tests check which view is on top of the activity's view
 * stack, that every ImageView there shows something, how the pay view lists pay types, a button's
 * background colour, back-key handling and exit. Of these tests, only the exit test calls exitApp.
 */
package com.alvilia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvilia.sdk.common.UiStyle;

import com.alvilia.sdk.internal.DomePay;
import com.alvilia.sdk.internal.SdkManager;
import com.alvilia.sdk.plugin.activity.DomeActivity;
import com.alvilia.sdk.ui.ExitView;
import com.alvilia.sdk.ui.ForgotPwdView;
import com.alvilia.sdk.ui.LoginView;
import com.alvilia.sdk.ui.PayView;
import com.alvilia.sdk.ui.RegisterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The SDK's screens, opened as a game opens them through DomePay. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkScreensTest {
    /**
     * The host activity given to initSDK and later to DomePay.exit.
     */
    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The empty login callback is enough, since these tests only open screens.
        DomePay.initSDK(game, "APP001", "tag", (code, uid, message) -> { });
    }

    private Intent nextStarted() {
        // Idles the main looper first so any posted start has happened; the result is null when
        // nothing was started.
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds the same kind of intent initSDK sends and runs DomeActivity through Robolectric's
     * setup, so its view is built before returning.
     */
    private DomeActivity open(String viewKey, Bundle payParams) {
        Intent intent = new Intent(game, DomeActivity.class).putExtra("view_key", viewKey);
        if (payParams != null) {
            intent.putExtra("payParams", payParams);
        }
        return Robolectric.buildActivity(DomeActivity.class, intent).setup().get();
    }

    /** Every ImageView under the view shows an image, and the view holds at least one. */
    private static int assertImagesShow(View view) {
        // Counts ImageViews depth-first, and fails at once on one with neither drawable nor
        // background, so a count above zero means all of them show something.
        int count = 0;
        if (view instanceof ImageView) {
            ImageView image = (ImageView) view;
            assertTrue("an ImageView shows nothing", image.getDrawable() != null || image.getBackground() != null);
            count++;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                count += assertImagesShow(group.getChildAt(i));
            }
        }
        return count;
    }

    @Test
    public void initSdkStartsDomeActivityOnTheLoginView() {
        // The login intent comes from initSDK itself, not from the test.
        Intent intent = nextStarted();
        assertEquals(DomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("VIEW_LOGIN", intent.getStringExtra("view_key"));
        DomeActivity activity = Robolectric.buildActivity(DomeActivity.class, intent).setup().get();
        assertTrue(activity.getViewStack().peek() instanceof LoginView);
        assertTrue(assertImagesShow(activity.getViewStack().peek()) > 0);
    }

    @Test
    public void eachViewKeyOpensItsViewWithItsImages() {
        Bundle payParams = new Bundle();
        // payProp holds the order and payPropExtra holds the charge point and its pay types, both
        // as JSON strings in the bundle.
        payParams.putString("payProp", "{\"appCode\":\"APP001\",\"orderNo\":\"O1\",\"payCode\":\"P1\"}");
        payParams.putString("payPropExtra", "{\"chargePointAmount\":\"1200\",\"chargePointName\":\"Gems\","
                + "\"payTypes\":[{\"payTypeId\":1,\"payTypeName\":\"Alipay\"},{\"payTypeId\":2,\"payTypeName\":\"QBao\"}]}");
        // Each row holds the view_key, the expected top view class, and payParams or null.
        Object[][] keys = {
                {"VIEW_LOGIN", LoginView.class, null}, {"VIEW_REGISTER", RegisterView.class, null},
                {"VIEW_FORGOTPWD", ForgotPwdView.class, null}, {"VIEW_PAY", PayView.class, payParams},
                {"VIEW_EXIT", ExitView.class, null}};
        for (Object[] key : keys) {
            DomeActivity activity = open((String) key[0], (Bundle) key[2]);
            View view = activity.getViewStack().peek();
            assertEquals(key[1], view.getClass());
            assertTrue(key[0] + " shows no image", assertImagesShow(view) > 0);
            // Writes a PNG only when SCREENSHOTS is set.
            Screenshots.save((String) key[0], activity);
        }
        // An unknown key opens no view and finishes the activity.
        assertTrue(open("VIEW_NONE", null).isFinishing());
    }

    /** The pay view of a charge point whose reply holds these pay types ("" : none). */
    private View payView(String payTypes) {
        Bundle payParams = new Bundle();
        payParams.putString("payProp", "{\"appCode\":\"APP001\",\"orderNo\":\"O1\",\"payCode\":\"P1\"}");
        // payTypes is joined with its leading comma, so passing "" gives
        // {"chargePointAmount":"6.00","chargePointName":"Gems"} with no payTypes field.
        payParams.putString("payPropExtra", "{\"chargePointAmount\":\"6.00\",\"chargePointName\":\"Gems\"" + payTypes + "}");
        return open("VIEW_PAY", payParams).getViewStack().peek();
    }

    @Test
    public void payViewTakesTheFirstTwoPayTypesOrNone() {
        // Three pay types are given, and only the first two names are checked as shown.
        View view = payView(",\"payTypes\":[{\"payTypeId\":1,\"payTypeName\":\"支付宝支付\"},"
                + "{\"payTypeId\":2,\"payTypeName\":\"钱宝支付\"},{\"payTypeId\":3,\"payTypeName\":\"其他\"}]");
        assertTrue(Player.find(view, TextView.class, "支付宝支付").isShown());
        assertTrue(Player.find(view, TextView.class, "钱宝支付").isShown());
        view = payView("");
        // With no payTypes both labels still exist, so find returns them, but neither is shown.
        assertFalse(Player.find(view, TextView.class, "支付宝支付").isShown());
        assertFalse(Player.find(view, TextView.class, "钱宝支付").isShown());
    }

    @Test
    public void buttonShowsItsFillBeforeItIsTouched() {
        View button = Player.find(open("VIEW_EXIT", null).getViewStack().peek(), TextView.class, "取消");
        Drawable background = button.getBackground();
        // The background is drawn into a 20×20 bitmap with no touch, and its centre pixel must
        // equal UiStyle.COLOR_BLUE_BRIGHT.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        background.setBounds(0, 0, 20, 20);
        background.draw(new Canvas(bitmap));
        assertEquals(UiStyle.COLOR_BLUE_BRIGHT, bitmap.getPixel(10, 10));
    }

    @Test
    public void backKeyWalksTheViewStack() {
        DomeActivity activity = open("VIEW_LOGIN", null);
        View login = activity.getViewStack().peek();
        // RegisterView is pushed over the login view; one back press pops it and puts the login
        // view back as the first child of the content view.
        activity.pushView(new RegisterView(activity));
        activity.onBackPressed();
        assertEquals(1, activity.getViewStack().size());
        assertEquals(login, activity.getViewStack().peek());
        assertEquals(login, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // Back on the last remaining view finishes the activity instead of emptying the stack.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitOpensTheExitViewAndExitAppReleasesTheSdk() {
        // Takes the login intent that initSDK started, so the next started intent is the exit one.
        nextStarted();
        DomePay.exit(game, new com.alvilia.sdk.api.DomeGameApi.IExitCallback() {
            public void onConfirmExit() { }
            public void onCancelExit() { }
        });
        Intent intent = nextStarted();
        assertEquals("VIEW_EXIT", intent.getStringExtra("view_key"));
        assertNotNull(SdkManager.getInstance());
        // exitApp clears SdkManager's instance and finishes the game activity.
        DomePay.exitApp();
        assertNull(SdkManager.getInstance());
        assertTrue(game.isFinishing());
    }
}
