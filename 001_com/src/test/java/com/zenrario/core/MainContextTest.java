/*
 * Drives MainContext through pause, stop, restart, resume and destroy with the Robolectric
 * activity controller. After each step it checks, in order, the calls the game engine recorded,
 * followed by the reports DCAgent recorded. The game must already be running, so the test first
 * starts the shell and waits for the engine.
 */
package com.zenrario.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import cn.splus.sdk.api.ga.DCAgent;

import com.alvilia.sdk.internal.SdkManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainContext hands its lifecycle to the game script (NativeFuncHelper), GameProxy and DataEye. */
@RunWith(RobolectricTestRunner.class)
public class MainContextTest {
    @Rule
    public final Shell shell = new Shell();

    /** What the engine and DataEye got while the step ran: the engine's calls, then DataEye's reports. */
    private static List<String> step(Runnable step) {
        // Both lists are static and keep growing across steps, so clearing them first limits each
        // expectation to one lifecycle call.
        MainContext.gameEngine.calls.clear();
        DCAgent.reports.clear();
        step.run();
        List<String> got = new ArrayList<String>(MainContext.gameEngine.calls);
        // Engine calls always come before DCAgent reports in the result, whatever order they
        // happened in, and the expected lists follow that layout.
        got.addAll(DCAgent.reports);
        return got;
    }

    @Test
    public void lifecycleReachesTheScriptTheSdkAndDataEye() throws Exception {
        shell.start();
        shell.awaitGame();
        assertEquals(Arrays.asList("HGSDK_OnTakeActionCB:{ \"code\": 103 }", "HG_MC_onPuase:", "DCAgent.pause"),
                step(shell.controller::pause));
        assertEquals(Arrays.asList("HG_MC_onStop:", "game_engine_onPause"), step(shell.controller::stop));
        assertEquals(Arrays.asList("HG_MC_onRestart:", "game_engine_onResume"), step(shell.controller::restart));
        assertEquals(Arrays.asList("HGSDK_OnTakeActionCB:{ \"code\": 104 }", "HG_MC_onResume:", "DCAgent.resume"),
                step(shell.controller::resume));
        // Brings the activity back to the stopped state outside step, so these calls are not
        // checked before destroy.
        shell.controller.pause().stop();
        assertNotNull(SdkManager.getInstance());
        assertEquals(Arrays.asList("HG_MC_onDestroy:"), step(shell.controller::destroy));
        // The SdkManager instance exists just before destroy and is gone after it, so destroy is
        // what releases it.
        assertNull(SdkManager.getInstance());
    }
}
