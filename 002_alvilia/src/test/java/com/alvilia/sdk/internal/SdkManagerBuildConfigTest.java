/*
 * Gives DomePay.initSDK an activity whose assets come from a zip built for each test, and checks
 * the RuntimeException message that initSDK throws. The zip holds either a buildConfig.xml or, for
 * the missing case, only an unrelated file. The cases show the file must parse as XML, contain an
 * SdkConfig element and carry a ChannelId that the SDK accepts: CHA000003 is refused, while
 * CHA000002 is accepted and then read back from SdkManager.
 */
package com.alvilia.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** DomePay.initSDK refuses a missing or wrong assets/DomeSdk/buildConfig.xml. */
@RunWith(RobolectricTestRunner.class)
public class SdkManagerBuildConfigTest {
    private static final String INVALID = "buildConfig.xml file is not valid!";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** A game whose assets are those of one zip, once set. */
    public static class GameActivity extends Activity {
        /**
         * Stays null while the activity is built and set up with its normal assets; initWith fills
         * it afterwards, so only later reads see the zip.
         */
        AssetManager assets;

        @Override
        public AssetManager getAssets() {
            return assets != null ? assets : super.getAssets();
        }
    }

    /** Runs initSDK with only the given buildConfig.xml (none when null) in the assets. */
    private GameActivity initWith(String buildConfig) throws Exception {
        File zip = temp.newFile("assets.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The zip always gets exactly one entry; entry names start with "assets/" because an
            // AssetManager looks up asset names under that folder of an added path.
            out.putNextEntry(new ZipEntry(buildConfig == null ? "assets/other.txt" : "assets/DomeSdk/buildConfig.xml"));
            out.write((buildConfig == null ? "" : buildConfig).getBytes("UTF-8"));
        }
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        game.assets = new AssetManager();
        game.assets.addAssetPath(zip.getAbsolutePath());
        // The login callback does nothing; these tests only look at whether initSDK throws.
        DomePay.initSDK(game, "APP001", "tag", (code, uid, message) -> { });
        return game;
    }

    private void assertRefused(String buildConfig, String message) throws Exception {
        // fail() throws an AssertionError, which is not a RuntimeException, so an accepted file
        // escapes the catch and fails the test; any refusal must match the message exactly.
        try {
            initWith(buildConfig);
            fail("initSDK accepted " + buildConfig);
        } catch (RuntimeException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void missingFileIsRefused() throws Exception {
        assertRefused(null, "Cannot find file of buildConfig.xml in assets!");
    }

    @Test
    public void textThatIsNotXmlIsRefused() throws Exception {
        assertRefused("not xml", INVALID);
    }

    @Test
    public void missingSdkConfigIsRefused() throws Exception {
        assertRefused("<BuildConfig><Other ChannelId=\"CHA000001\"/></BuildConfig>", INVALID);
    }

    @Test
    public void unknownChannelIsRefused() throws Exception {
        assertRefused("<BuildConfig><SdkConfig ChannelId=\"CHA000003\"/></BuildConfig>", INVALID);
    }

    @Test
    public void secondChannelIsAccepted() throws Exception {
        initWith("<BuildConfig><SdkConfig ChannelId=\"CHA000002\"/></BuildConfig>");
        // Shows that initSDK stored the channel id taken from the file.
        assertEquals("CHA000002", SdkManager.getInstance().getChannelId());
    }
}
