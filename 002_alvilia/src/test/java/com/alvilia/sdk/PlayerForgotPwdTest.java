package com.alvilia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilia.sdk.ui.ForgotPwdView;
import com.alvilia.sdk.ui.ImgCodeView;
import com.alvilia.sdk.ui.LoginView;
import com.alvilia.sdk.ui.VerifyNewPwdView;

import org.junit.Test;

/** Resetting the password: ForgotPwdView checks the SMS code, VerifyNewPwdView sets the new one. */
public class PlayerForgotPwdTest extends PlayerTestBase {
    /** Opens the ForgotPwdView from the login view's link, types the phone and asks for the code. */
    private void askForCode(boolean channelOne) throws Exception {
        rule.server.addUser(PHONE);
        player = Player.start(channelOne);
        player.click("忘记密码");
        assertTrue(player.top() instanceof ForgotPwdView);
        player.type("请输入11位手机号", PHONE);
        player.click("获取验证码");
    }

    /** Types the SMS code sent and a new password; ends back on a login view showing the phone. */
    private void setNewPassword() throws Exception {
        player.type("请输入验证码", rule.server.lastSmsCode(PHONE));
        player.click("下一步");
        player.await(() -> player.top() instanceof VerifyNewPwdView);
        assertEquals("请输入新密码", player.toastOn("确认"));
        player.type("请输入新密码", "newpass1");
        player.click("确认");
        player.await(() -> player.top() instanceof LoginView);
        assertEquals(PHONE, player.field("手机号").getText().toString());
        assertEquals("", player.field("密码").getText().toString());
    }

    @Test
    public void channelTwoChecksTheSmsCode() throws Exception {
        askForCode(false);
        assertTrue(player.top() instanceof ForgotPwdView);
        player.await(() -> rule.server.lastSmsCode(PHONE) != null);
        player.type("请输入验证码", "x");
        assertEquals("短信验证码错误", player.toastOn("下一步"));
        assertTrue(player.top() instanceof ForgotPwdView);
        setNewPassword();
    }

    @Test
    public void channelOneAsksForTheImageCodeFirst() throws Exception {
        askForCode(true);
        assertTrue(player.top() instanceof ImgCodeView);
        player.awaitImageCode();
        assertEquals("验证码已发送", player.answerImageCode(rule.server.lastImageCode()));
        assertTrue(player.top() instanceof ForgotPwdView);
        setNewPassword();
    }
}
