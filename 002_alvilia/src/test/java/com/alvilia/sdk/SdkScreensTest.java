package com.alvilia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import org.robolectric.shadows.ShadowLooper;

/** The SDK's screens, opened as a game opens them through DomePay. */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {
    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        DomePay.initSDK(game, "APP001", "tag", (code, uid, message) -> { });
    }

    private Intent nextStarted() {
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private DomeActivity open(String viewKey, Bundle payParams) {
        Intent intent = new Intent(game, DomeActivity.class).putExtra("view_key", viewKey);
        if (payParams != null) {
            intent.putExtra("payParams", payParams);
        }
        return Robolectric.buildActivity(DomeActivity.class, intent).setup().get();
    }

    /** Every ImageView under the view shows an image, and the view holds at least one. */
    private static int assertImagesShow(View view) {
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
        Intent intent = nextStarted();
        assertEquals(DomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("VIEW_LOGIN", intent.getStringExtra("view_key"));
        DomeActivity activity = Robolectric.buildActivity(DomeActivity.class, intent).setup().get();
        assertTrue(activity.getViewStack().peek() instanceof LoginView);
        assertTrue(assertImagesShow(activity.getViewStack().peek()) > 0);
    }
}
