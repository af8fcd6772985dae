/*
 * Drives the LoginView through Player in both channels. It checks the toast each refused input
 * raises, the loginCallback values a successful login delivers, and what a newly built LoginView
 * fills in afterwards. Each test sets up the server's users and image-code demands before
 * Player.start, because start runs initSDK and opens the login screen straight away. The last test
 * calls LoginManager and AccountApi directly, to show that a login still succeeds with the first
 * fetched image code after a second image code has been requested.
 */
package com.alvilia.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.alvilia.core.callback.ResultCallback;
import com.alvilia.sdk.api.AccountApi;
import com.alvilia.sdk.internal.LoginManager;
import com.alvilia.sdk.ui.LoginView;

import org.junit.Test;

import stubs.server.StandInServer.User;

/** Logging in with phone and password on the LoginView. */
public class PlayerLoginTest extends PlayerTestBase {
    @Test
    public void eachWrongInputHasItsToast() throws Exception {
        // No user is added, so the final well-formed attempt is refused with a toast and the
        // callback is never called.
        player = Player.start(false);
        assertEquals("请输入手机号码", player.toastOn("登录"));
        // Ten digits, one short of PHONE's eleven, so the number is rejected before any password
        // check.
        player.type("手机号", "1380013800");
        assertEquals("请输入正确的手机号码", player.toastOn("登录"));
        player.type("手机号", PHONE);
        assertEquals("请输入密码", player.toastOn("登录"));
        // Five and fifteen characters both get the same toast, so the accepted length lies between
        // them; secret1, at seven characters, passes.
        player.type("密码", "12345");
        assertEquals("请输入正确的密码", player.toastOn("登录"));
        player.type("密码", "123456789012345");
        assertEquals("请输入正确的密码", player.toastOn("登录"));
        player.type("密码", "secret1");
        assertEquals("该手机号未注册", player.toastOn("登录"));
        assertTrue(player.logins.isEmpty());
    }

    @Test
    public void channelTwoAsksForTheImageCodeAndRemembersTheLogin() throws Exception {
        // requireImageCode makes the server ask for an image code for this phone, and in channel
        // two that shows the code row, which is hidden at first.
        User user = rule.server.addUser(PHONE);
        rule.server.requireImageCode(PHONE);
        player = Player.start(false);
        EditText code = player.field("验证码");
        ImageView image = player.codeImage("验证码");
        // Kept so the wait below can tell, by identity, when a fetched image has replaced the
        // row's starting drawable.
        Drawable defaultImage = image.getDrawable();
        assertFalse(code.isShown());
        player.type("手机号", PHONE);
        player.type("密码", "secret1");
        // The first attempt is refused with the image-code toast, and only after that is the row
        // shown.
        assertEquals("请输入图片验证码", player.toastOn("登录"));
        assertTrue(code.isShown());
        player.await(() -> image.getDrawable() != defaultImage);
        // lastImageCode is what the server drew into the image just fetched.
        player.type("验证码", rule.server.lastImageCode());
        player.click("登录");
        player.await(() -> !player.logins.isEmpty());
        // Channel two reports userId, with result code 1 and an empty message.
        assertArrayEquals(new Object[] {1, user.userId, ""}, player.logins.get(0));
        assertTrue(player.activity.isFinishing());
        // The login also starts play-time tracking; the wait polls the server's records until this
        // user's start record appears.
        player.await(() -> rule.server.playTimeRecords().contains("userId=" + user.userId + "&isStart=1"));
        // A new LoginView on the same activity fills in the remembered phone and password.
        LoginView again = new LoginView(player.activity);
        assertEquals(PHONE, Player.field(again, "手机号").getText().toString());
        assertEquals("secret1", Player.field(again, "密码").getText().toString());
    }

    @Test
    public void channelOneHasNoImageCodeRowGivesTheQbaoUidAndForgetsAnUntickedPassword() throws Exception {
        User user = rule.server.addUser(PHONE);
        player = Player.start(true);
        // In channel one there is no image-code row at all: field returns null, not a hidden
        // field.
        assertNull(player.field("验证码"));
        player.type("手机号", PHONE);
        player.type("密码", "secret1");
        // Clicking the view's first CheckBox toggles it; afterwards the second LoginView keeps the
        // phone but leaves the password empty.
        Player.find(player.top(), CheckBox.class, null).performClick();
        player.click("登录");
        player.await(() -> !player.logins.isEmpty());
        // Channel one reports qbaoUid instead of userId.
        assertArrayEquals(new Object[] {1, user.qbaoUid, ""}, player.logins.get(0));
        LoginView again = new LoginView(player.activity);
        assertEquals(PHONE, Player.field(again, "手机号").getText().toString());
        assertEquals("", Player.field(again, "密码").getText().toString());
    }

    @Test
    public void channelOneAskedForAnImageCodeShowsTheMessage() throws Exception {
        rule.server.addUser(PHONE);
        rule.server.requireImageCode(PHONE);
        player = Player.start(true);
        player.type("手机号", PHONE);
        player.type("密码", "secret1");
        // Channel one has no code row to reveal, so the server's demand only becomes a toast, no
        // callback is made and the activity stays open.
        assertEquals("请输入图片验证码", player.toastOn("登录"));
        assertTrue(player.logins.isEmpty());
        assertFalse(player.activity.isFinishing());
    }

    /** What reaches the callback: the result, or the error message. */
    private static ResultCallback into(Object[] outcome) {
        // Both outcomes land in outcome[0], so a non-null value means the call has ended either
        // way; tests reset it to null before each new call.
        return new ResultCallback() {
            public void onSuccess(Object result) {
                outcome[0] = result;
            }

            public void onFailure(int code, String message) {
                outcome[0] = message;
            }
        };
    }

    @Test
    public void imageCodeKeyGoesWithALoginTypeMadeAtRunTime() throws Exception {
        User user = rule.server.addUser(PHONE);
        rule.server.requireImageCode(PHONE);
        player = Player.start(false);
        Object[] outcome = new Object[1];
        // The server draws a code for this fetch, and lastImageCode is read before the second
        // request draws another.
        LoginManager.getInstance().fetchValidateCode(into(outcome));
        player.await(() -> outcome[0] != null);
        String code = rule.server.lastImageCode();
        outcome[0] = null;
        AccountApi.getImageCode(into(outcome)); // another screen's image code, drawn later
        player.await(() -> outcome[0] != null);
        outcome[0] = null;
        // The login type is built with String.valueOf at run time rather than taken from a
        // literal, and the first fetch's code is sent.
        LoginManager.getInstance().login(PHONE, "secret1", String.valueOf(1), code, into(outcome));
        player.await(() -> outcome[0] != null);
        // On success the result is userId, which shows that the first code was accepted.
        assertEquals(user.userId, outcome[0]);
    }
}
