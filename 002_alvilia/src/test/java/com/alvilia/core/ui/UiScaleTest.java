/*
 * Each test sets scale to 1.5 and calls applyScale. tearDown restores the scale read when the test
 * object was built and applies it again, so later tests see the original sizes.
 */
package com.alvilia.core.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** UiScale.applyScale sizes the spacings from their base values by UiScale.scale. */
public class UiScaleTest {
    private final float savedScale = UiScale.scale;

    @After
    public void tearDown() {
        UiScale.scale = savedScale;
        UiScale.applyScale();
    }

    private static void assertScaledByOneAndAHalf() {
        // These match base values from 2 to 30 times 1.5 with the fraction dropped; for example, 5
        // * 1.5 = 7.5 gives 7. baseSize and all eight radii come out at 120.
        assertArrayEquals(new int[] {3, 7, 15, 22, 30, 45}, new int[] {UiScale.spacing2, UiScale.spacing5,
                UiScale.spacing10, UiScale.spacing15, UiScale.spacing20, UiScale.spacing30});
        assertEquals(120f, UiScale.baseSize, 0f);
        assertArrayEquals(new float[] {120, 120, 120, 120, 120, 120, 120, 120}, UiScale.radii, 0f);
    }

    @Test
    public void scalesSpacingsBaseSizeAndRadii() {
        UiScale.scale = 1.5f;
        UiScale.applyScale();
        assertScaledByOneAndAHalf();
    }

    @Test
    public void secondCallDoesNotCompound() {
        UiScale.scale = 1.5f;
        UiScale.applyScale();
        UiScale.applyScale();
        assertScaledByOneAndAHalf();
    }
}
