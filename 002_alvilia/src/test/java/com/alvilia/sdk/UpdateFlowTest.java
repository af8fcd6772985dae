/*
 * Tests the version check that initSDK runs against the server, and the resource package it
 * downloads. When a newer version is offered, the zip appears in the game's files folder, and
 * views opened after that show the package's images. Other tests show that there is no opening
 * sound before any package is loaded, and that the stored check count stops at three. tearDown
 * releases ResCache again so that no downloaded package carries over.
 */
package com.alvilia.sdk;

import static com.alvilia.sdk.StandInServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvilia.sdk.cache.ResCache;
import com.alvilia.sdk.common.DataStore;
import com.alvilia.sdk.internal.DomePay;
import com.alvilia.sdk.plugin.activity.DomeActivity;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The SDK's version check at init and the resource package it downloads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateFlowTest {
    @Rule
    public final StandInServerRule rule = new StandInServerRule();

    private Activity game;

    @Before
    public void setUp() {
        // a new app process: no settings or resource package left from earlier tests in this JVM
        DataStore.release();
        ResCache.release();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ResCache.release();
    }

    private void init() {
        DomePay.initSDK(game, "APP001", "tag", (code, uid, message) -> { });
    }

    private DomeActivity open(String viewKey) {
        Intent intent = new Intent(game, DomeActivity.class).putExtra("view_key", viewKey);
        return Robolectric.buildActivity(DomeActivity.class, intent).setup().get();
    }

    /** The colour of each image under the view that is a 32×32 bitmap (the server's PNGs; the app's differ). */
    private static Set<Integer> packageImages(View view, Set<Integer> into) {
        // Only ImageViews holding a BitmapDrawable are examined; 32×32 bitmaps count as the
        // server's and are recorded by their top-left pixel.
        Drawable image = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
        if (image instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
            if (bitmap.getWidth() == 32 && bitmap.getHeight() == 32) {
                into.add(bitmap.getPixel(0, 0));
            }
        }
        // The loop condition tests for ViewGroup before casting, so leaf views skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            packageImages(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /** The colour the server draws that name's PNG in. */
    private static int colour(String name) {
        // Full alpha joined with the low 24 bits of the name's hashCode; for example, a hash of
        // 0x12345678 gives 0xFF345678.
        return 0xFF000000 | (name.hashCode() & 0xFFFFFF);
    }

    @Test
    public void newerPackageIsDownloadedAndItsImagesReachViewsCreatedAfterIt() throws Exception {
        rule.server.setLatestVersion("1.2.3");
        init();
        // the login view init opens is drawn before the download arrives
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Runs the login activity through setup so its view is drawn while the download is still
        // pending.
        Robolectric.buildActivity(DomeActivity.class, login).setup();
        File zip = new File(game.getFilesDir(), "QbaoPay.Sdk.Res_01002003.zip");
        // Idles the main looper and polls until the zip named after the offered version exists,
        // for at most 10 s.
        await(zip::exists);

        // Views opened after the download show the package's plain images and not the _down ones.
        Set<Integer> exit = packageImages(open("VIEW_EXIT").getViewStack().peek(), new HashSet<Integer>());
        assertTrue(exit.contains(colour("bq_title_close")));
        assertFalse(exit.contains(colour("bq_title_close_down")));
        Set<Integer> register = packageImages(open("VIEW_REGISTER").getViewStack().peek(), new HashSet<Integer>());
        assertTrue(register.contains(colour("bq_title_back")));
        assertFalse(register.contains(colour("bq_title_back_down")));
    }

    @Test
    public void openingSoundIsNoneBeforeAPackageIsLoaded() {
        // setUp has just released ResCache, so no package is loaded here.
        assertNull(ResCache.getOpeningSoundFd());
    }

    private String checks() {
        return DataStore.getInternalDataDefault(game, "check_sdk_version_times_");
    }

    @Test
    public void versionIsCheckedAtMostThreeTimesADay() throws Exception {
        // Each init runs one more check, so the stored count reads "1", "2" and then "3".
        for (int i = 1; i <= 3; i++) {
            init();
            String expected = String.valueOf(i);
            await(() -> expected.equals(checks()));
        }
        init();
        // After a fourth init, the looper is idled for 1.5 s so that any check it started has time
        // to finish, and the count must still be "3".
        long end = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > end);
        assertEquals("3", checks());
    }
}
