/*
 * Walks through registration on the RegisterView in both channels: open it from the login view,
 * visit the agreement page and press back, ask for an SMS code, then register and wait for the
 * automatic login. Channel two sends the SMS straight away, while channel one puts an ImgCodeView
 * in front of the request. A phone that already has an account is refused with the server's
 * message.
 */
package com.alvilia.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import com.alvilia.sdk.ui.AboutDetailView;
import com.alvilia.sdk.ui.ImgCodeView;
import com.alvilia.sdk.ui.RegisterView;

import org.junit.Test;

/** Registering on the RegisterView, then the automatic login. */
public class PlayerRegisterTest extends PlayerTestBase {
    /** Opens the RegisterView from the login view, visits the agreement (its link text) and comes back. */
    private void openRegister(boolean channelOne, String agreement) throws Exception {
        // The agreement's link text differs by channel; pressing back pops the agreement page and
        // leaves RegisterView on top again.
        player = Player.start(channelOne);
        player.click("快速注册");
        player.click(agreement);
        assertTrue(player.top() instanceof AboutDetailView);
        player.activity.onBackPressed();
        assertTrue(player.top() instanceof RegisterView);
    }

    /** Types the SMS code sent and a password, registers, and waits for the login. */
    private void register() throws Exception {
        // Callers reach here only after the server has sent a code to PHONE, either by waiting for
        // it or by the answered image code's toast.
        player.type("验证码", rule.server.lastSmsCode(PHONE));
        player.type("设置6-14位密码", "secret1");
        player.click("同意协议注册");
        player.await(() -> !player.logins.isEmpty());
        assertTrue(player.activity.isFinishing());
    }

    @Test
    public void channelTwoSendsTheSmsCodeAtOnce() throws Exception {
        openRegister(false, "星河账号注册协议");
        player.type("手机号", PHONE);
        player.click("获取验证码");
        assertTrue(player.top() instanceof RegisterView);
        player.await(() -> rule.server.lastSmsCode(PHONE) != null);
        register();
        assertArrayEquals(new Object[] {1, rule.server.user(PHONE).userId, ""}, player.logins.get(0));
    }

    @Test
    public void channelOneAsksForTheImageCodeFirst() throws Exception {
        openRegister(true, "样例账号注册协议");
        player.type("手机号", PHONE);
        TextView getCode = player.text("获取验证码");
        player.click("获取验证码");
        assertTrue(player.top() instanceof ImgCodeView);
        ImageView image = player.awaitImageCode();
        // Clearing the image lets the wait below see the fresh image that the wrong answer brings.
        image.setImageDrawable(null);
        assertEquals("图片验证码错误", player.answerImageCode("abcd"));
        assertTrue(player.top() instanceof ImgCodeView);
        // A wrong answer keeps the ImgCodeView, empties its input and loads a new image.
        assertEquals("", player.field("请输入验证码").getText().toString());
        player.await(() -> image.getDrawable() != null);
        assertEquals("验证码已发送", player.answerImageCode(rule.server.lastImageCode()));
        assertTrue(player.top() instanceof RegisterView);
        // The get-code button stays disabled once the code has been sent.
        assertFalse(getCode.isEnabled());
        register();
        // After registering in channel one, the login reports qbaoUid.
        assertArrayEquals(new Object[] {1, rule.server.user(PHONE).qbaoUid, ""}, player.logins.get(0));
    }

    @Test
    public void aRegisteredPhoneGetsTheServerMessage() throws Exception {
        rule.server.addUser(PHONE);
        openRegister(true, "样例账号注册协议");
        player.type("手机号", PHONE);
        player.click("获取验证码");
        player.awaitImageCode();
        assertEquals("该手机号已注册", player.answerImageCode(rule.server.lastImageCode()));
        assertTrue(player.top() instanceof RegisterView);
        assertTrue(player.logins.isEmpty());
    }
}
