/*
 * Starts MainContext with no active network and checks the result: a toast, an alert dialog whose
 * positive button opens Wi-Fi settings, and no game engine. The second test brings the network
 * back and expects the dialog to close and the engine to start. It then toggles the network and
 * expects the engine to get disconnect and connect calls. network sets the shadow
 * ConnectivityManager's active network and, once the activity exists, sends the connectivity
 * broadcast and drains the main looper so receivers run before any assertion.
 */
package com.zenrario.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The game starts with no network: the shell asks for one, and goes on when it comes. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    @Rule
    public final Shell shell = new Shell();

    private final Application app = RuntimeEnvironment.getApplication();
    private MainContext main;
    private AlertDialog dialog;

    @Before
    public void startWithoutNetwork() throws Exception {
        // The network is down before the activity starts, so MainContext's startup check sees no
        // connection; no broadcast goes out yet because main is still null.
        network(false);
        main = shell.start();
        // The dialog appears asynchronously, so it is polled for instead of read right after
        // setup.
        Shell.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void noNetworkAsksToSetItUp() throws Exception {
        assertEquals(main.getString(ResIDMgr.Query(main, "network_close", "string")), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(ResIDMgr.Query(main, "network_tips_con", "string")),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // With no network the engine is never created, so the static stays at the null that
        // Shell.start set.
        assertNull(MainContext.gameEngine);
        // Drops the activities started during setup, so the next started activity read is the one
        // the button click launches.
        shadowOf(app).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effect is posted, so idling the main looper runs it before the check.
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void networkBackStartsTheEngineAndTheEngineHearsOfChanges() throws Exception {
        network(true);
        assertEquals(main.getString(ResIDMgr.Query(main, "network_connect", "string")), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        shell.awaitGame();
        // Dropping and then restoring the network after the engine runs gives it one disconnect
        // and one connect; containsAll ignores their order and any other calls.
        network(false);
        network(true);
        assertTrue(MainContext.gameEngine.calls.toString(), MainContext.gameEngine.calls.containsAll(
                List.of("on_net_disconnect:", "on_net_connect:")));
    }

    /** Sets the active network (Wi-Fi or none) and sends the connectivity broadcast. */
    private void network(boolean up) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(up ? wifi : null);
        // Before shell.start assigns main there is no receiver to notify, so only the network
        // state is set.
        if (main != null) {
            app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
            ShadowLooper.idleMainLooper();
        }
    }
}
