package com.zenrario.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvilia.sdk.Player;
import com.alvilia.sdk.StandInServerRule;
import com.alvilia.sdk.plugin.activity.DomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The program as a player starts it: MainContext behind the stand-in server, the SDK's login over it, the game. */
public class Shell extends StandInServerRule {
    public static final String PHONE = "13800138000";
    public ActivityController<MainContext> controller;
    public MainContext main;

    public MainContext start() {
        MainContext.gameEngine = null;
        controller = Robolectric.buildActivity(MainContext.class).setup();
        main = controller.get();
        return main;
    }

    /** The next activity the program started, of that class, created and shown. */
    public static <T extends android.app.Activity> T started(Class<T> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return Robolectric.buildActivity(type, intent).setup().get();
            }
        }
        throw new AssertionError("not started: " + type.getName());
    }

    /** Waits until the game engine runs under the SDK's login (the loading view copies and counts first). */
    public void awaitGame() throws Exception {
        await(() -> MainContext.gameEngine != null);
    }

    /** Logs in on the SDK's login view as a registered player; the SDK's activity closes. */
    public void logIn(DomeActivity login) throws Exception {
        if (server.user(PHONE) == null) {
            server.addUser(PHONE);
        }
        View view = login.getViewStack().peek();
        Player.field(view, "手机号").setText(PHONE);
        Player.field(view, "密码").setText("secret1");
        Player.find(view, TextView.class, "登录").performClick();
        await(login::isFinishing);
    }
}
