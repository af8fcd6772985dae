package com.zenrario.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * The loading screen shown while the game's assets are copied and the engine starts: the layout
 * hg_game_loading, which holds the progress bar prg_bar, the percentage prg_val and the tip wait_tip.
 */
public class GameLoadingView extends FrameLayout {

	public GameLoadingView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ResIDMgr.Query(context, "hg_game_loading", "layout"), this, true);
	}
}
