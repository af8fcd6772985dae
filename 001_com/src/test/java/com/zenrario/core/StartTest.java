/*
 * Starts MainContext and checks that the SDK's login activity opens with a LoginView on top. It
 * also checks that MainContext shows its loading view and keeps it visible once the game engine
 * exists. After logging in, the engine must have received an HGSDK_OnLogin call carrying the
 * registered user's uid and the last login token. A screenshot is saved at each stage.
 */
package com.zenrario.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alvilia.sdk.Screenshots;
import com.alvilia.sdk.plugin.activity.DomeActivity;
import com.alvilia.sdk.ui.LoginView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start: MainContext shows its loading view, then the game under the SDK's login. With
 * SCREENSHOTS=folder it writes what it shows there (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Rule
    public final Shell shell = new Shell();

    @Test
    public void startShowsTheLoadingViewThenTheGameUnderTheSdkLogin() throws Exception {
        MainContext main = shell.start();
        // Shell.started skips started intents until one for DomeActivity, then builds and shows
        // that activity.
        DomeActivity login = Shell.started(DomeActivity.class);
        assertTrue(login.getViewStack().peek() instanceof LoginView);
        Shell.await(() -> main.findViewById(ResIDMgr.Query(main, "prg_bar", "id")) != null);
        Screenshots.save("1-loading", main);
        shell.awaitGame();
        View loading = main.findViewById(ResIDMgr.Query(main, "prg_bar", "id"));
        assertEquals(View.VISIBLE, loading.getVisibility());
        Screenshots.save("2-login-over-game", main, login);
        shell.logIn(login);
        MainContext.gameEngine.playScript("MC_ResetMainView", "");
        // contains compares whole strings, so the expected JSON text must match exactly, spacing
        // included.
        assertTrue(MainContext.gameEngine.calls.contains("HGSDK_OnLogin:{ \"code\": 1, \"sdkuid\": \""
                + shell.server.user(Shell.PHONE).qbaoUid + "\", \"sdktoken\": \"" + lastToken() + "\" }"));
        Screenshots.save("3-game", main);
    }

    /**
     * Reads the token from LoginManager's singleton, so the expected string holds whatever token
     * this login produced.
     */
    private static String lastToken() {
        return com.alvilia.sdk.internal.LoginManager.getInstance().getLastLoginToken();
    }
}
