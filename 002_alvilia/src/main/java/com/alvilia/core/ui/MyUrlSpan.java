/*
 * URL span drawn in its own color with an underline; normalColor is only stored and returned by
 * its getter.
 */
package com.alvilia.core.ui;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class MyUrlSpan extends URLSpan {

	int normalColor;
	// 绘制链接时使用的颜色
	int color;

	public MyUrlSpan(String url) {
		super(url);
	}

	public MyUrlSpan(String url, int color) {
		super(url);
		this.color = color;
	}

	public MyUrlSpan(String url, int normalColor, int color) {
		super(url);
		this.normalColor = normalColor;
		this.color = color;
	}

	/**
	 * 更改状态
	 */
	@Override
	public void updateDrawState(TextPaint ds) {
		// This color is 0 when the span is built with the one-argument constructor.
		ds.setColor(this.color);
		ds.setUnderlineText(true);
	}

	/**
	 * 获取url长度
	 */
	public int length() {
		// Length of the URL string, not of the spanned text.
		return this.getURL().length();
	}

	public int getNormalColor() {
		return normalColor;
	}

	public int getColor() {
		return color;
	}
}
