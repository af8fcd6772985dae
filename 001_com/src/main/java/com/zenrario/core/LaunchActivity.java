/*
 * Shows the app icon centred on a black full-screen layout, then finishes itself after a fixed
 * delay, so whatever activity lies beneath it shows again.
 */
package com.zenrario.core;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The splash screen MainContext starts over itself: the game icon on black, closed after a short while.
 */
public class LaunchActivity extends Activity {

	/**
	 * The delay before finish, in milliseconds: 2000 ms is 2 seconds.
	 */
	private static final long SHOW_TIME = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		ImageView icon = new ImageView(this);
		icon.setImageResource(ResIDMgr.Query(this, "hg_sg_icon", "drawable"));
		root.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(root);

		// The main looper's handler runs finish on the UI thread once SHOW_TIME has passed.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, SHOW_TIME);
	}
}
