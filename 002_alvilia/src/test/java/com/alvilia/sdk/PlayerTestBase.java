package com.alvilia.sdk;

import org.junit.After;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A player at the SDK's screens behind the stand-in server; the SDK is released after each test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class PlayerTestBase {
    protected static final String PHONE = "13800138000";

    @Rule
    public StandInServerRule rule = new StandInServerRule();
    protected Player player;

    @After
    public void end() {
        player.end();
    }
}
