package com.alvilia.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvilia.sdk.internal.DomePay;
import com.alvilia.sdk.internal.SdkManager;
import com.alvilia.sdk.plugin.activity.DomeActivity;
import com.alvilia.sdk.stats.PlayTimeTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A player at the SDK's screens: a game started in one channel, typing, clicking and waiting for answers. */
public class Player {
    /** A game whose assets say CHA000002 (the shipped ones say CHA000001). */
    public static class ChannelTwoGame extends Activity {
        AssetManager assets;

        @Override
        public AssetManager getAssets() {
            return assets != null ? assets : super.getAssets();
        }
    }

    /** Each loginCallback result: code, uid, message. */
    public final List<Object[]> logins = new ArrayList<>();
    public DomeActivity activity;

    /** initSDK in that channel, then the DomeActivity it starts, on the login view. */
    public static Player start(boolean channelOne) throws Exception {
        Player player = new Player();
        Activity game;
        if (channelOne) {
            game = Robolectric.buildActivity(Activity.class).setup().get();
        } else {
            File zip = File.createTempFile("assets", ".zip");
            zip.deleteOnExit();
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                out.putNextEntry(new ZipEntry("assets/DomeSdk/buildConfig.xml"));
                out.write("<BuildConfig><SdkConfig ChannelId=\"CHA000002\"/></BuildConfig>".getBytes("UTF-8"));
            }
            ChannelTwoGame two = Robolectric.buildActivity(ChannelTwoGame.class).setup().get();
            two.assets = new AssetManager();
            two.assets.addAssetPath(zip.getAbsolutePath());
            game = two;
        }
        DomePay.initSDK(game, "APP001", "tag", (code, uid, message) -> player.logins.add(new Object[] {code, uid, message}));
        assertEquals(channelOne, SdkManager.getInstance().isChannelOne());
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        player.activity = Robolectric.buildActivity(DomeActivity.class, intent).setup().get();
        return player;
    }

    /** Stops the heartbeat and releases the SDK. */
    public void end() {
        PlayTimeTracker.getInstance().stopTimer();
        DomePay.exitApp();
    }

    public View top() {
        return activity.getViewStack().peek();
    }

    /** The first view of that type under root matching text (a TextView's text or an EditText's hint), or null. */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(String.valueOf(root instanceof EditText
                ? ((EditText) root).getHint() : ((TextView) root).getText())))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static EditText field(View root, String hint) {
        return find(root, EditText.class, hint);
    }

    public EditText field(String hint) {
        return field(top(), hint);
    }

    public TextView text(String text) {
        return find(top(), TextView.class, text);
    }

    public void type(String hint, String text) {
        field(hint).setText(text);
    }

    public void click(String text) {
        text(text).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks and returns the toast that follows (at once or on the server's answer). */
    public String toastOn(String text) throws Exception {
        int shown = ShadowToast.shownToastCount();
        click(text);
        await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The image next to the input of that hint (the image code row). */
    public ImageView codeImage(String hint) {
        return find((View) field(hint).getParent().getParent(), ImageView.class, null);
    }

    /** On a just opened ImgCodeView: waits for the image it loads half a second after opening. */
    public ImageView awaitImageCode() throws Exception {
        ImageView image = codeImage("请输入验证码");
        image.setImageDrawable(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        await(() -> image.getDrawable() != null);
        return image;
    }

    /** On the ImgCodeView: types the code, confirms; the toast. */
    public String answerImageCode(String code) throws Exception {
        type("请输入验证码", code);
        return toastOn("确认");
    }

    public void await(Callable<Boolean> condition) throws Exception {
        StandInServerRule.await(condition);
    }
}
