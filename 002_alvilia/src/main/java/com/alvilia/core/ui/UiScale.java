/*
 * Shared static layout sizes. applyScale resets the spacings and base size to their defaults, then
 * multiplies them by scale and builds eight equal corner radii, so calling it more than once does
 * not compound the scaling.
 */
package com.alvilia.core.ui;

public class UiScale {
	public static final int STROKE_WIDTH = 2;
	public static float scale = 1;
	// 设备屏幕宽
	public static int screenWidth = 480;
	// 设备屏幕高
	public static int screenHeight = 800;
	// 基础单元尺寸
	public static float baseSize = 80;
	// 常用间隔的尺寸
	public static int spacing2 = 2;
	public static int spacing5 = 5;
	public static int spacing10 = 10;
	public static int spacing15 = 15;
	public static int spacing20 = 20;
	public static int spacing30 = 30;
	// 圆角半径
	public static float[] radii;
	public static float[] corners;
	public static float[] offsets;

	public enum Alignment {
		ALIGN_LEFT, ALIGN_RIGHT, ALIGN_CENTER, ALIGN_ENDS_BOTH, ALIGN_SPREAD,
	}
	

	public static void applyScale() {
		restore();
		// Each int is truncated after scaling, so with scale 1.5 spacing5 becomes 7, not 7.5.
		spacing2 *= scale;
		spacing5 *= scale;
		spacing10 *= scale;
		spacing15 *= scale;
		spacing20 *= scale;
		spacing30 *= scale;
		baseSize *= scale;
		// radii stays null until applyScale first runs.
		radii = new float[] { baseSize, baseSize, baseSize, baseSize, baseSize, baseSize,
				baseSize, baseSize };
	}

	public static void restore() {
		spacing2 = 2;
		spacing5 = 5;
		spacing10 = 10;
		spacing15 = 15;
		spacing20 = 20;
		spacing30 = 30;
		baseSize = 80;
	}
}
