package com.alvilia.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A full-screen activity is not resized by the system when the soft keyboard opens. This helper
 * watches the visible part of the window and shrinks the current content view to the space above
 * the keyboard, then gives it its full height back when the keyboard closes. The measured
 * keyboard height is saved under UiStrings.keyboardHeightKey.
 */
public class KeyboardResizeHelper implements ViewTreeObserver.OnGlobalLayoutListener {
	private final FrameLayout content;
	private final SharedPreferences prefs;

	private KeyboardResizeHelper(Activity activity) {
		content = (FrameLayout) activity.findViewById(android.R.id.content);
		prefs = activity.getSharedPreferences(UiStrings.TAG, Context.MODE_PRIVATE);
	}

	/**
	 * Safe to call after every setContentView: an activity gets one listener (kept as the tag of
	 * its content frame), which always resizes whatever view is shown.
	 */
	public static void attach(Activity activity) {
		View content = activity.findViewById(android.R.id.content);
		if (content.getTag() instanceof KeyboardResizeHelper) {
			return;
		}
		KeyboardResizeHelper helper = new KeyboardResizeHelper(activity);
		content.setTag(helper);
		content.getViewTreeObserver().addOnGlobalLayoutListener(helper);
	}

	@Override
	public void onGlobalLayout() {
		if (content.getChildCount() == 0) {
			return;
		}
		View child = content.getChildAt(0);
		Rect visible = new Rect();
		content.getWindowVisibleDisplayFrame(visible);
		int windowHeight = content.getRootView().getHeight();
		int keyboardHeight = windowHeight - visible.bottom;
		int height;
		if (keyboardHeight > windowHeight / 4) {
			int[] location = new int[2];
			content.getLocationInWindow(location);
			height = visible.bottom - location[1];
			saveKeyboardHeight(keyboardHeight);
		} else {
			height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params.height != height) {
			params.height = height;
			child.requestLayout();
		}
	}

	private void saveKeyboardHeight(int keyboardHeight) {
		if (prefs.getBoolean(UiStrings.keyboardFirstCallKey, true)
				|| prefs.getInt(UiStrings.keyboardHeightKey, 0) != keyboardHeight) {
			prefs.edit()
					.putInt(UiStrings.keyboardHeightKey, keyboardHeight)
					.putBoolean(UiStrings.keyboardFirstCallKey, false)
					.apply();
		}
	}
}
