// Stand-in for the Egret runtime, which can't be had here.
package org.egret.egretframeworknative.engine;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs no game. It keeps the options and runtime interfaces the program sets and records in {@link #calls},
 * in order, what the program calls on it: "name:arg" for each callEgretInterface(name, arg), and
 * "game_engine_init", "game_engine_onResume", "game_engine_onPause", "game_engine_onStop".
 * Its view is an empty dark FrameLayout made at init. A test plays the game script's part with
 * {@link #playScript(String, String)}.
 */
public class EgretGameEngine {
    public final List<String> calls = new ArrayList<String>();
    public final Map<String, Object> options = new HashMap<String, Object>();
    private final Map<String, IRuntimeInterface> runtimeInterfaces = new HashMap<String, IRuntimeInterface>();
    private View view;

    public void game_engine_set_options(Map<String, Object> options) {
        this.options.putAll(options);
    }

    public void setRuntimeInterface(String name, IRuntimeInterface runtimeInterface) {
        runtimeInterfaces.put(name, runtimeInterface);
    }

    public void callEgretInterface(String name, String arg) {
        calls.add(name + ":" + arg);
    }

    public void game_engine_init(Context context) {
        calls.add("game_engine_init");
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(16, 16, 16));
    }

    public View game_engine_get_view() {
        return view;
    }

    public void game_engine_onResume() {
        calls.add("game_engine_onResume");
    }

    public void game_engine_onPause() {
        calls.add("game_engine_onPause");
    }

    public void game_engine_onStop() {
        calls.add("game_engine_onStop");
    }

    /** For tests only: the game script calls the runtime interface the program set under this name. */
    public void playScript(String interfaceName, String message) {
        runtimeInterfaces.get(interfaceName).callback(message);
    }
}
