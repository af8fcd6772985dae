/*
 * Builds DomeActivity with view_key VIEW_LOGIN after initSDK and takes the view it first put on
 * its stack, a LoginView, as the bottom entry. It then checks pushView, replaceView, goBack and
 * backToView against both the stack and the child shown in android.R.id.content. Calling goBack on
 * the only view finishes the activity and leaves that view on the stack. backToView matches views
 * by class name and returns false, leaving the stack as it was, when no view matches.
 */
package com.alvilia.sdk.plugin.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alvilia.sdk.internal.DomePay;
import com.alvilia.sdk.ui.LoginView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** DomeActivity keeps its views on a stack and shows the top one. */
@RunWith(RobolectricTestRunner.class)
public class DomeActivityViewStackTest {
    private DomeActivity activity;
    private View login;
    private View first;
    private View second;

    @Before
    public void setUp() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        DomePay.initSDK(game, "APP001", "tag", (code, uid, message) -> { });
        Intent intent = new Intent(game, DomeActivity.class).putExtra("view_key", "VIEW_LOGIN");
        activity = Robolectric.buildActivity(DomeActivity.class, intent).setup().get();
        // The login view is taken from the stack rather than built, so the assertions compare
        // against that same instance.
        login = activity.getViewStack().peek();
        first = new View(activity);
        second = new View(activity);
    }

    /**
     * Expects the views in bottom-to-top order, with the last one as the first child of the
     * content frame; it needs at least one view.
     */
    private void assertStack(View... views) {
        assertArrayEquals(views, activity.getViewStack().toArray());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame("shown view", views[views.length - 1], content.getChildAt(0));
    }

    @Test
    public void goBackPopsAndShowsThePreviousView() {
        activity.pushView(first);
        activity.goBack();
        assertStack(login);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void goBackFromTheLastViewFinishes() {
        activity.goBack();
        assertTrue(activity.isFinishing());
        assertStack(login);
    }

    @Test
    public void replaceViewSwapsTheTopView() {
        activity.pushView(first);
        activity.replaceView(second);
        assertStack(login, second);
    }

    @Test
    public void backToViewPopsDownToTheNamedClass() {
        activity.pushView(first);
        activity.pushView(second);
        assertTrue(activity.backToView(LoginView.class.getName()));
        // Both pushed views are popped, leaving the login view, whose class name matched, on top.
        assertStack(login);
    }

    @Test
    public void backToViewLeavesTheStackWhenNoViewMatches() {
        activity.pushView(first);
        assertFalse(activity.backToView("com.alvilia.sdk.ui.NoSuchView"));
        assertStack(login, first);
    }
}
