package com.alvilia.sdk.common;

import com.alvilia.core.ui.UiScale;

/**
 * Colours and sizes of the SDK views. screenWidth, screenHeight, scale and the spacingN sizes are
 * the UiScale ones.
 * <p>
 * Pixel sizes (paddings, spacers, heights, widths) are given for scale 1 (a 240 dpi screen) and
 * follow UiScale.scale once applyScale() has run. Text sizes are in dip, which Android already
 * scales with the density, so they are constants.
 */
public class UiStyle extends UiScale {

	// Colours (ARGB)
	public static final int COLOR_WHITE = 0xFFFFFFFF;
	/** Label colour of the filled buttons. */
	public static final int COLOR_BUTTON = 0xFFFFFFFF;
	public static final int COLOR_TEXT = 0xFF333333;
	public static final int COLOR_TEXT_DARK = 0xFF222222;
	public static final int COLOR_TEXT_SECONDARY = 0xFF555555;
	public static final int COLOR_TEXT_MUTED = 0xFFE5E5E5;
	public static final int COLOR_HINT = 0xFF888888;
	public static final int COLOR_GRAY = 0xFF888888;
	public static final int COLOR_GRAY_2 = 0xFF666666;
	/** Grey of secondary text, hints and the lines under the inputs. */
	public static final int COLOR_DISABLED = 0xFF999999;
	public static final int COLOR_DISABLED_2 = 0xFFBBBBBB;
	public static final int COLOR_DIVIDER = 0xFFDDDDDD;
	public static final int COLOR_LINE = 0xFFAAAAAA;
	public static final int COLOR_BORDER = 0xFFCCCCCC;
	public static final int COLOR_BG_LIGHT = 0xFFF7F7F7;
	public static final int BG_GRAY = 0xFFE0E0E0;
	/** Accent of links and clickable texts. */
	public static final int COLOR_LINK = 0xFF1E88E5;
	/** Fill of the default buttons, COLOR_BLUE while pressed. */
	public static final int COLOR_BLUE_BRIGHT = 0xFF2196F3;
	public static final int COLOR_BLUE = 0xFF1565C0;
	public static final int COLOR_ERROR_TEXT = 0xFFE53935;
	public static final int COLOR_WARNING = 0xFFF57C00;

	// Text sizes (dip)
	public static final int SIZE_GAP_S = 12;
	public static final int SIZE_GAP_M = 14;
	public static final int SIZE_GAP_L = 15;
	public static final int SIZE_GAP_XL = 16;
	public static final int SIZE_GAP_XXL = 18;
	public static final int SIZE_PAD_M = 12;
	public static final int SIZE_PAD_L = 13;
	public static final int SIZE_ICON_L = 24;
	public static final int SIZE_XL_PLACEHOLDER_MD = 16;
	public static final int TEXT_SIZE_TITLE = 18;
	public static final int TEXT_SIZE_BUTTON = 16;
	public static final int TEXT_SIZE_DIALOG_BUTTON = 16;
	public static final int UISIZE030 = 12;
	public static final int UISIZE055 = 14;
	public static final int UISIZE060 = 15;
	public static final int UISIZE070 = 17;
	public static final int UISIZE100 = 25;

	// Pixel sizes, scaled by applyScale()
	public static int SIZE_XXS;
	public static int SIZE_TINY;
	public static int SIZE_S;
	public static int SIZE_S2;
	public static int SIZE_M;
	public static int SIZE_L;
	public static int SIZE_L2;
	public static int SIZE_L4;
	public static int SIZE_XL2;
	public static int SIZE_XXL;
	public static int SIZE_HUGE;
	public static int SIZE_PADDING;
	public static int SIZE_PANEL_H;
	/** Width and height of the title logo. */
	public static int SIZE_BIG_H;
	public static int SIZE_HEADER_H;
	/** Width and height of the captcha image. */
	public static int SIZE_LOGO;
	public static int SIZE_BUTTON_H;
	public static int UISIZE002;
	public static int UISIZE010;
	public static int UISIZE016;
	public static int UISIZE040;
	public static int UISIZE050;
	public static int UISIZE120;
	public static int UISIZE130;
	public static int UISIZE200;
	public static int UISIZE210;
	public static int UISIZE360;

	/** Dialog widths are 0.88 of these: the shorter screen side in either orientation. */
	public static int WIDTH_LANDSCAPE;
	public static int WIDTH_PORTRAIT;

	static {
		applyScale();
	}

	/**
	 * Recomputes the pixel sizes from their base values, so calling it again (every view does)
	 * does not compound the scale. Also takes the dialog widths from the current screen sizes.
	 */
	public static void applyScale() {
		UiScale.applyScale();
		SIZE_XXS = scaled(8);
		SIZE_TINY = scaled(10);
		SIZE_S = scaled(12);
		SIZE_S2 = scaled(15);
		SIZE_M = scaled(18);
		SIZE_L = scaled(20);
		SIZE_L2 = scaled(24);
		SIZE_L4 = scaled(30);
		SIZE_XL2 = scaled(36);
		SIZE_XXL = scaled(40);
		SIZE_HUGE = scaled(50);
		SIZE_PADDING = scaled(40);
		SIZE_PANEL_H = scaled(72);
		SIZE_BIG_H = scaled(160);
		SIZE_HEADER_H = scaled(48);
		SIZE_LOGO = scaled(144);
		SIZE_BUTTON_H = scaled(60);
		UISIZE002 = scaled(1);
		UISIZE010 = scaled(3);
		UISIZE016 = scaled(4);
		UISIZE040 = scaled(10);
		UISIZE050 = scaled(12);
		UISIZE120 = scaled(30);
		UISIZE130 = scaled(32);
		UISIZE200 = scaled(40);
		UISIZE210 = scaled(42);
		UISIZE360 = scaled(72);
		WIDTH_LANDSCAPE = screenHeight;
		WIDTH_PORTRAIT = screenWidth;
	}

	private static int scaled(int base) {
		return (int) (base * scale);
	}
}
