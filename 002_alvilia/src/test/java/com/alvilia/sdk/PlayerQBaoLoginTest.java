/*
 * Tests the account-login screen that a link on the LoginView opens. Channel one shows no such
 * link. In channel two the screen checks its input with toasts, logs the user in, finishes
 * DomeActivity, and later fills in the account and password on a new LoginQBaoView.
 */
package com.alvilia.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvilia.sdk.ui.LoginQBaoView;

import org.junit.Test;

import stubs.server.StandInServer.User;

/** Logging in with the QBao account on the LoginQBaoView, reached from the LoginView's link. */
public class PlayerQBaoLoginTest extends PlayerTestBase {
    @Test
    public void channelOneOffersNoQbaoLink() throws Exception {
        player = Player.start(true);
        assertNull(player.text("钱宝账户登录"));
    }

    @Test
    public void qbaoLoginChecksTheInputAndRemembersTheAccount() throws Exception {
        User user = rule.server.addUser(PHONE);
        player = Player.start(false);
        player.click("钱宝账户登录");
        assertTrue(player.top() instanceof LoginQBaoView);
        // The order of checks is empty account, then empty password, then a 5-character password;
        // each gets a toast and no login.
        assertEquals("请输入手机号码", player.toastOn("授权并登录"));
        player.type("手机号/邮箱/用户名", PHONE);
        assertEquals("请输入密码", player.toastOn("授权并登录"));
        player.type("密码", "12345");
        assertEquals("请输入正确的密码", player.toastOn("授权并登录"));
        player.type("密码", "secret1");
        player.click("授权并登录");
        player.await(() -> !player.logins.isEmpty());
        // This screen reports userId, not qbaoUid, with code 1 and an empty message.
        assertArrayEquals(new Object[] {1, user.userId, ""}, player.logins.get(0));
        assertTrue(player.activity.isFinishing());
        LoginQBaoView again = new LoginQBaoView(player.activity);
        assertEquals(PHONE, Player.field(again, "手机号/邮箱/用户名").getText().toString());
        assertEquals("secret1", Player.field(again, "密码").getText().toString());
    }
}
