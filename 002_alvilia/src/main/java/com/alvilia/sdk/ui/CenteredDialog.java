/*
 * Wraps a supplied view in a themed Dialog and centres that dialog's window on screen. The shorter
 * constructor passes the fixed size constants to the full one. The full constructor sets the
 * content view and then rewrites the window's gravity.
 */
package com.alvilia.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 居中显示的对话框。
 */
public class CenteredDialog extends Dialog {
	private static final int DIALOG_WIDTH = 160;
	private static final int DIALOG_HEIGHT = 120;
	
	/**
	 * 使用默认尺寸（160 × 120）的构造函数。
	 * 
	 * @param contView 对话框主体
	 */
	public CenteredDialog(Context context, View contView, int themeId) {
		this(context, DIALOG_WIDTH, DIALOG_HEIGHT, contView, themeId);
	}

	/**
	 * 通用构造函数。width 和 height 当前未使用。
	 * 
	 * @param contView 对话框主体
	 */
	public CenteredDialog(Context context, int width, int height, View contView, int themeId) {
		super(context, themeId);

		setContentView(contView);

		Window window = getWindow();
		// The attributes are read, changed and written back through setAttributes so the window
		// picks up the new centre gravity.
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}
}
