/*
 * Presses back on a started game under two SDK types. With the manifest's own type, the SDK's exit
 * view opens, and its confirm ends the app. With HG_SDK_TYPE set to 1, the shell's alert appears
 * instead: cancel reports action 102 to the script, and OK ends the app. Each test first clears
 * the activities that the start launched, so only those opened by the back key are seen.
 */
package com.zenrario.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.Button;

import com.alvilia.sdk.Player;
import com.alvilia.sdk.plugin.activity.DomeActivity;
import com.alvilia.sdk.ui.ExitView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/** The back key leaves the game through the exit the SDK type selects. */
@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {
    @Rule
    public final Shell shell = new Shell();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sdkWithItsOwnExitShowsItAndItsConfirmEndsTheApp() throws Exception {
        MainContext main = start();
        back(main);
        // The SDK's exit comes as its own activity showing ExitView, and no shell alert is shown.
        DomeActivity exit = Shell.started(DomeActivity.class);
        assertEquals("VIEW_EXIT", exit.getIntent().getStringExtra("view_key"));
        assertTrue(exit.getViewStack().peek() instanceof ExitView);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Clicks the button with that text in the exit view.
        Player.find(exit.getViewStack().peek(), Button.class, "确定").performClick();
        assertEnded(main);
    }

    @Test
    public void otherSdkGetsTheShellsDialog() throws Exception {
        // Puts 1 into the installed package's meta-data, so the shell reads 1 as its SDK type
        // during this test.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("HG_SDK_TYPE", 1);
        MainContext main = start();
        back(main);
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work that the click posted on the main looper before the engine's calls are
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(MainContext.gameEngine.calls.contains("HGSDK_OnTakeActionCB:{ \"code\": 102 }"));
        assertFalse(main.isFinishing());
        back(main);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEnded(main);
    }

    private MainContext start() throws Exception {
        MainContext main = shell.start();
        shell.awaitGame();
        // Drops the activities that starting and loading launched, so the next started activity is
        // one opened by the back key.
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    private static void back(MainContext main) {
        // onKeyDown must report the key as handled; the looper is then idled so posted dialog or
        // activity work runs.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Ended means the activity is finishing, the engine has been told onStop, and the process has
     * been killed, as recorded by ShadowProcess.
     */
    private static void assertEnded(MainContext main) {
        assertTrue(main.isFinishing());
        assertTrue(MainContext.gameEngine.calls.contains("game_engine_onStop"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
