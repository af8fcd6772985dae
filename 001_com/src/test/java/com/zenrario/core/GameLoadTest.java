/*
 * Starts the shell under Robolectric and checks its loading stage. The first start copies the
 * egret-game assets into files/hg/1/game, advances the progress once per file, and writes
 * game_code_version from the loader's reply. A first start whose loader cannot be reached writes
 * no version, so the next start copies again. A start after a completed load copies nothing yet
 * still shows 100%. The engine receives the game options. MC_ResetMainView hides the loading view
 * and reports action 105.
 */
package com.zenrario.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The loading view: the first start's copy of the game, a later start's progress only, the engine, the game ready. */
@RunWith(RobolectricTestRunner.class)
public class GameLoadTest {
    @Rule
    public final Shell shell = new Shell();

    @Test
    public void firstStartCopiesTheGameAndWritesTheLocalCodeUrl() throws Exception {
        // a loader naming a newer zip than the app holds (the SDK's requests get 404): the version file names the app's own
        List<String> asked = new ArrayList<String>();
        // Port 0 lets the system pick a free loopback port. The handler records every requested
        // URI, answers only paths ending in index_hd_android.php, and gives 404 to everything
        // else.
        HttpServer loader = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        loader.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            byte[] body = "{\"code_url\":\"http://cdn.example/v7/game_code_7.zip\"}".getBytes("UTF-8");
            boolean isLoader = exchange.getRequestURI().getPath().endsWith("index_hd_android.php");
            exchange.sendResponseHeaders(isLoader ? 200 : 404, isLoader ? body.length : -1);
            if (isLoader) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        loader.start();
        // Requests go through this server as a proxy, so each URI arrives in full with its host,
        // as the contains check on asked relies on.
        System.setProperty("http.proxyPort", String.valueOf(loader.getAddress().getPort()));
        try {
            MainContext main = shell.start();
            shell.awaitGame();
            File game = new File(main.getFilesDir(), "hg/1/game");
            int files = assertCopied(main.getAssets(), "egret-game", game);
            // copyAssets sends one message 5 per copied file, so N files give a count of N + 1.
            assertEquals(1 + files, progress(main)); // the loading view's first count, then one per file
            // The loader's folder v7 is kept, but the number becomes the app's versionCode:
            // game_code_7.zip turns into game_code_1.zip.
            assertEquals("http://cdn.example/v7/game_code_1.zip",
                    Files.readString(new File(game, "game_code_version").toPath()));
            // isFst=1 marks this first start; the list of asked URIs serves as the failure
            // message.
            assertTrue(asked.toString(), asked.contains("http://game.example/sg/native/index_hd_android.php"
                    + "?hgVC=1&SDKTYPE=180&isFst=1&hgLogVer=0&hgNewVer=1"));
        } finally {
            loader.stop(0);
        }
    }

    @Test
    public void firstStartWhoseLoaderFailsIsCopiedAgainByTheNext() throws Exception {
        // Binding and then closing the socket gives a loopback port that nothing listens on, so
        // the loader's request fails.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        closed.close();
        File version = new File(shell.start().getFilesDir(), "hg/1/game/game_code_version");
        shell.awaitGame();
        // No version file is written after the failed loader, and the next start copies again.
        assertFalse(version.exists());
        // The second start uses the shell's own server again.
        System.setProperty("http.proxyPort", String.valueOf(shell.server.getPort()));
        shell.start();
        shell.awaitGame();
        assertEquals("http://game.example/sg/native/game_code_1.zip", Files.readString(version.toPath()));
    }

    @Test
    public void laterStartOnlyRunsTheProgress() throws Exception {
        File game = new File(shell.start().getFilesDir(), "hg/1/game");
        shell.awaitGame();
        for (File file : game.listFiles()) {
            file.delete();
        }
        // Only the entries directly under game are deleted, then the folder itself.
        game.delete();
        MainContext main = shell.start();
        shell.awaitGame();
        // The folder is still absent, so this start copied nothing, yet its percentage still
        // reaches 100%.
        assertFalse(game.exists());
        TextView percent = main.findViewById(ResIDMgr.Query(main, "prg_val", "id"));
        assertEquals("100%", percent.getText().toString());
    }

    @Test
    public void engineGetsTheGameOptions() throws Exception {
        MainContext main = shell.start();
        shell.awaitGame();
        Map<String, Object> expected = new HashMap<String, Object>();
        // The engine root is files/hg, and game id 1 matches the hg/1 folder the game is copied
        // into.
        expected.put("egret.runtime.egretRoot", new File(main.getFilesDir(), "hg").getAbsolutePath());
        expected.put("egret.runtime.gameId", "1");
        // Unlike the loader request the first start sends, this URL carries only hgVC and SDKTYPE.
        expected.put("egret.runtime.loaderUrl", "http://game.example/sg/native/index_hd_android.php?hgVC=1&SDKTYPE=180");
        expected.put("egret.runtime.updateUrl", "");
        expected.put("hg.sg.SDKTYPE", "180");
        expected.put("hg.sg.APP_VC", "1");
        expected.put("hg.sg.LocSvrList", "NO");
        expected.put("hg.sg.appType", "1");
        assertEquals(expected, MainContext.gameEngine.options);
    }

    @Test
    public void resetMainViewHidesTheLoadingViewAndTellsTheScriptTheGameIsReady() throws Exception {
        MainContext main = shell.start();
        shell.awaitGame();
        View bar = main.findViewById(ResIDMgr.Query(main, "prg_bar", "id"));
        assertTrue(bar.isShown());
        // Invokes the Java function registered under that name, as the game script would.
        MainContext.gameEngine.playScript("MC_ResetMainView", "");
        assertFalse(bar.isShown());
        assertTrue(MainContext.gameEngine.calls.contains("HGSDK_OnTakeActionCB:{ \"code\": 105 }"));
    }

    /** Checks that each asset under path has its copy in dest; gives the number of files. */
    private static int assertCopied(AssetManager am, String path, File dest) throws Exception {
        String[] names = am.list(path);
        // AssetManager.list gives an empty array for a file, so this branch compares the bytes and
        // counts 1.
        if (names.length == 0) {
            try (InputStream in = am.open(path)) {
                assertArrayEquals(path, in.readAllBytes(), Files.readAllBytes(dest.toPath()));
            }
            return 1;
        }
        int files = 0;
        for (String name : names) {
            files += assertCopied(am, path + "/" + name, new File(dest, name));
        }
        return files;
    }

    private static int progress(MainContext main) throws Exception {
        // curVal is private, so it is read through reflection.
        Field curVal = MainContext.class.getDeclaredField("curVal");
        curVal.setAccessible(true);
        return curVal.getInt(main);
    }
}
