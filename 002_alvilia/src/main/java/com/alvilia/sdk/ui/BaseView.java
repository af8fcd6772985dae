/*
 * Builds the base screen for this SDK's pages and supplies factory helpers for buttons, text
 * fields, form rows, title bars, images and a loading dialog. Subclasses override getTitleView,
 * getMainView and getBottomView. layoutByOrientation then picks a build path, and both default
 * paths stack those three parts inside rootView. Construction rewrites the shared
 * UiStyle.screenWidth and screenHeight for the current orientation, so every fractional width
 * below is scaled from the shorter screen side. Navigation goes through parentObj, which
 * setParentObj must supply before exitPage, finish or dispatchViewClick can reach the hosting
 * activity.
 */
package com.alvilia.sdk.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvilia.core.utils.LogUtil;
import com.alvilia.core.utils.ResourceManager;
import com.alvilia.core.utils.UiHelper;
import com.alvilia.core.ui.BorderedShapeDrawable;
import com.alvilia.core.ui.BorderedShapeDrawable.ShapeType;
import com.alvilia.core.ui.MyUrlSpan;
import com.alvilia.core.ui.UiScale.Alignment;
import com.alvilia.sdk.common.SdkImage;
import com.alvilia.sdk.common.UiStyle;
import com.alvilia.sdk.plugin.activity.DomeActivity;

/**
 * A vertical page container that subclasses fill by overriding the title, main and bottom hooks.
 * It is typed against ICE_CREAM_SANDWICH, yet setDialogStyle still checks the running SDK level
 * before calling setDimAmount.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class BaseView extends LinearLayout {

    /**
     * Used only as the log tag in adjustScreenSize.
     */
    private String TAG = "BaseView";

    /**
     * The hosting activity, null until setParentObj is called. While it is null, exitPage and
     * finish do nothing and dispatchViewClick cannot push a view.
     */
    protected DomeActivity parentObj;

    /**
     * Assigned only by buildPortraitLayout, so it stays null until a layout has been built.
     */
    protected LinearLayout rootView;
    protected Context mContext;
    /**
     * The single dialog that showLoadingDialog keeps. dismissDialog closes it and resets the field
     * to null, so only one loading dialog is tracked at a time.
     */
    protected Dialog loadingDialog;

    /**
     * Read once from the configuration during construction. Every width calculation in this class
     * uses it to choose which shared screen size to scale.
     */
    protected boolean landscape;
    protected Bundle bundle;

    public BaseView(Context context) {
        super(context);
        if (parentObj != null) {
            parentObj.getViewStack().push(this);
        }
        this.mContext = context;
        // adjustScreenSize runs before UiStyle.applyScale, so the shared screen sizes already
        // match this orientation when scaling is applied.
        adjustScreenSize();
        UiStyle.applyScale();
    }


    /**
     * 调整横屏和竖屏下宽高参数
     */
    private void adjustScreenSize() {
        int orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
        } else {
            landscape = false;
        }

        // The stored width and height are only ever swapped, never recomputed. Example: with 1080
        // and 1920 stored, landscape sets height to 1080 and width to 1920, and portrait does the
        // reverse. Repeated calls in the same orientation leave the values unchanged.
        int min = Math.min(UiStyle.screenHeight, UiStyle.screenWidth);
        int max = Math.max(UiStyle.screenHeight, UiStyle.screenWidth);

        if (landscape) {
            UiStyle.screenHeight = min;
            UiStyle.screenWidth = max;
        } else {
            UiStyle.screenHeight = max;
            UiStyle.screenWidth = min;
        }
        // No separator sits between the two values, so the log reads
        // SCREEN_HEIGHT=1080SCREEN_WIDTH=1920.
        LogUtil.logDebug(TAG, "SCREEN_HEIGHT=" + UiStyle.screenHeight + "SCREEN_WIDTH=" + UiStyle.screenWidth);

    }


    /**
     * Entry point for subclasses to build their content. The landscape branch falls back to the
     * portrait build unless layoutLandscape is overridden.
     */
    protected void layoutByOrientation() {
        if (landscape) {
            layoutLandscape();
        } else {
            buildPortraitLayout();
        }
    }

    /**
     * Override this to give landscape its own structure. By default both orientations produce the
     * same view tree.
     */
    protected void layoutLandscape() {
        buildPortraitLayout();
    }


    /**
     * 构建竖屏布局
     */
    protected void buildPortraitLayout() {
        // fullWidth is passed as false here, but the layout params set just below replace whatever
        // createLinearLayout assigned, so rootView fills the parent in both directions. BOTTOM
        // gravity pushes the content to the lower edge.
        rootView = createLinearLayout(true, false, Gravity.BOTTOM, 0);
        rootView.setTag("整个界面");
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        rootView.setBackgroundColor(Color.TRANSPARENT);
        // getContView calls the title, main and bottom hooks, so subclass overrides run at this
        // point. Calling buildPortraitLayout a second time adds another rootView to this view.
        rootView.addView(getContView());
        this.addView(rootView);
    }

    /**
     * 整体布局：标题、主体和底部，底部水平居中
     */
    protected LinearLayout getContView() {
        // Children are stacked top to bottom in the order title, main, bottom, and together they
        // sit at the bottom centre of the container.
        LinearLayout myView = createLinearLayout(true, false, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0);
        myView.addView(getTitleView());
        myView.addView(getMainView());
        myView.addView(getBottomView());
        return myView;
    }

    /**
     * 返回标题布局
     */
    protected RelativeLayout getTitleView() {
        // Default placeholder with no content. Subclasses replace it with a real title, for
        // example one made by createTitleBar.
        return new RelativeLayout(mContext);
    }

    /**
     * 返回主布局
     */
    protected LinearLayout getMainView() {
        // Default empty main area for subclasses to override.
        return new LinearLayout(mContext);
    }

    /**
     * 返回底部布局
     */
    public LinearLayout getBottomView() {
        // The default bottom area is an empty transparent box, full width, as tall as its content.
        LinearLayout bottomLayout = createLinearLayout(true, true, Gravity.CENTER_HORIZONTAL, 0);
        bottomLayout.setTag("底部布局");
        bottomLayout.setBackgroundColor(Color.TRANSPARENT);
        return bottomLayout;
    }


    /**
     * Thin delegate to UiHelper. vertical selects orientation, fullWidth the width mode, and
     * padding is passed through unchanged.
     */
    protected LinearLayout createLinearLayout(boolean vertical, boolean fullWidth, int gravity, int padding) {
        return UiHelper.createLayout(mContext, vertical, fullWidth, gravity, padding);
    }

    /**
     * Places the given views in one row using alignMode, with spacing between them, through
     * UiHelper.
     */
    protected LinearLayout createAlignedLinearLayout(Alignment alignMode, boolean fullWidth, int spacing, View... views) {
        return UiHelper.createAlignedRow(mContext, alignMode, fullWidth, spacing, views);
    }

    /**
     * 创建按钮
     */
    protected Button createButton(String text, int textColor, int textSize, float width, int shapeType, int fillColor, int strokeColor, int pressedColor) {
        // Same as createStyledButton with the regular, non-small style.
        return createStyledButton(false, text, textColor, textSize, width, shapeType, fillColor, strokeColor, pressedColor);
    }

    protected Button createStyledButton(boolean smallStyle, String text, int textColor, int textSize, float width, int shapeType, int fillColor, int strokeColor, int pressedColor) {

        // The button starts with its fill and stroke; the touch listener below shows pressedColor
        // while it is pressed.
        Button button = UiHelper.createButton(mContext, smallStyle, text, textColor, textSize, width, shapeType, fillColor, strokeColor);

        // Rule for width: a value strictly between 0 and 1 is a fraction of the shorter screen
        // side, 1 or more means MATCH_PARENT, and 0 or less means WRAP_CONTENT. Example: 0.8 with
        // a shorter side of 1080 gives 864 px. Landscape reads screenHeight because
        // adjustScreenSize stored the shorter side there, so the button keeps the same pixel width
        // in both orientations.
        int widthNew;
        if (width < 1 && width > 0) {
            if (landscape) {
                widthNew = (int) (UiStyle.screenHeight * width);
            } else {
                widthNew = (int) (UiStyle.screenWidth * width);
            }
        } else if (width >= 1) {
            widthNew = LayoutParams.MATCH_PARENT;
        } else {
            widthNew = LayoutParams.WRAP_CONTENT;
        }
        // 40 dp tall: density 2.75 gives 110 px.
        button.setLayoutParams(new LinearLayout.LayoutParams(widthNew, (int) (getResources().getDisplayMetrics().density * 40)));

        // Only horizontal padding is set, because the height is already fixed at 40 dp above.
        button.setPadding(UiStyle.SIZE_S2, 0, UiStyle.SIZE_S2, 0);

        button.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN shows the pressed background, ACTION_UP and ACTION_CANCEL the normal
                // one. Returning false leaves the event unconsumed, so click listeners still fire.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The pressed look uses pressedColor for both fill and stroke, so the border
                    // merges into the fill. Each touch event builds a new drawable.
                    Drawable d = BorderedShapeDrawable.createDrawable(shapeType, pressedColor, pressedColor);
                    button.setBackgroundDrawable(d);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    Drawable d = BorderedShapeDrawable.createDrawable(shapeType, fillColor, strokeColor);
                    button.setBackgroundDrawable(d);
                }
                return false;
            }
        });
        return button;
    }

    /**
     * A blue rounded rectangle whose fill and stroke share one colour. It darkens to COLOR_BLUE
     * while pressed.
     */
    protected Button createDefaultButton(String text, int textColor, int textSize, float width) {
        return createStyledButton(false, text, textColor, textSize, width, ShapeType.TYPE_ROUND_RECT, UiStyle.COLOR_BLUE_BRIGHT, UiStyle.COLOR_BLUE_BRIGHT, UiStyle.COLOR_BLUE);
    }

    protected Button createPaddedButton(boolean smallStyle, String text, int textColor, int textSize, float width, int shapeType, int fillColor, int strokeColor, int pressedColor) {

        // smallStyle also selects the extra vertical padding below.
        Button button = createStyledButton(smallStyle, text, textColor, textSize, width, shapeType, fillColor, strokeColor, pressedColor);

        if (smallStyle) {
            // In small style this replaces the zero vertical padding from createStyledButton with
            // SIZE_S above and below.
            button.setPadding(UiStyle.SIZE_S2, UiStyle.SIZE_S, UiStyle.SIZE_S2, UiStyle.SIZE_S);
        }

        // This replaces the listener set in createStyledButton, since a view holds a single touch
        // listener. Here the shape is always the rounded rectangle and keeps strokeColor while
        // pressed, and shapeType is used only in the createStyledButton call.
        button.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Drawable d = BorderedShapeDrawable.createDrawable(ShapeType.TYPE_ROUND_RECT, pressedColor, strokeColor);
                    button.setBackgroundDrawable(d);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    Drawable d = BorderedShapeDrawable.createDrawable(ShapeType.TYPE_ROUND_RECT, fillColor, strokeColor);
                    button.setBackgroundDrawable(d);
                }
                return false;
            }
        });
        return button;
    }

    protected Button createIconButton(String text, int textColor,
                                      Drawable icon, float width, int fillColor, int strokeColor,
                                      int pressedColor, OnClickListener clickListener) {
        // Pixel width on which the icon offset is based. It uses the same shorter-side rule as the
        // button width, but without the MATCH_PARENT or WRAP_CONTENT cases, so 1.0 yields the full
        // shorter side.
        int w = (int) (width * (landscape ? UiStyle.screenHeight : UiStyle.screenWidth));
        // Measured with a new default Paint by measureTextWidth, not with the button's own paint.
        int length = measureTextWidth(text);
        // The text size is always SIZE_GAP_M. Going through createPaddedButton gives the
        // rounded-rectangle touch feedback.
        Button button = createPaddedButton(false, text, textColor,
                UiStyle.SIZE_GAP_M, width, ShapeType.TYPE_ROUND_RECT, fillColor, strokeColor, pressedColor);
        if (icon != null) {
            // Places the icon to the left of the centred text by twice its intrinsic width.
            // Example: w 864, text 120, icon width 40 gives left = (864 - 120) / 2 - 80 = 292.
            int left = (w - length) / 2 - icon.getIntrinsicWidth() * 2;
            icon.setBounds(left, 0, icon.getMinimumWidth() + left,
                    icon.getMinimumHeight());
            // setCompoundDrawables uses the bounds set above rather than the drawable's intrinsic
            // size, so the 292 px offset is kept.
            button.setCompoundDrawables(icon, null, null, null);
        }
        // The touch listener returns false, so this click listener still fires after the press
        // feedback.
        button.setOnClickListener(clickListener);
        return button;
    }


    /**
     * When bordered, the style from createStyledEditText is used and textSize is
     * ignored. Otherwise the box is transparent and styled here.
     */
    protected EditText createEditText(String hint, float width, int inputType, int textSize, boolean bordered) {
        EditText editText;
        // In the bordered branch, width is applied by createStyledEditText, so the width code
        // below runs only for the transparent variant.
        if (bordered) {
            editText = createStyledEditText(hint, width, inputType, textSize);
        } else {
            ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
            editText = UiHelper.createEditTextWithType(mContext, hint, width, inputType, cd);
            int widthNew;
            // Same fraction, MATCH_PARENT or WRAP_CONTENT rule as for buttons, based on the
            // shorter screen side.
            if (width < 1 && width > 0) {
                if (landscape) {
                    widthNew = (int) (UiStyle.screenHeight * width);
                } else {
                    widthNew = (int) (UiStyle.screenWidth * width);
                }
            } else if (width >= 1) {
                widthNew = LayoutParams.MATCH_PARENT;
            } else {
                widthNew = LayoutParams.WRAP_CONTENT;
            }
            editText.setLayoutParams(new LinearLayout.LayoutParams(widthNew, LayoutParams.WRAP_CONTENT));
            editText.setHintTextColor(UiStyle.COLOR_DISABLED);
            SpannableString ss = new SpannableString(hint);
            // The hint is fixed at 12 dip through a span, whatever textSize the typed text uses.
            // Setting it as a SpannedString keeps the span attached to the hint.
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
            ss.setSpan(span, 0, ss.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setHint(new SpannedString(ss));
            editText.setTextColor(UiStyle.COLOR_TEXT);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            editText.setCursorVisible(true);
            // The padding is asymmetric: SIZE_TINY on the left, SIZE_M on the right and SIZE_L
            // above and below.
            editText.setPadding(UiStyle.SIZE_TINY, UiStyle.SIZE_L, UiStyle.SIZE_M, UiStyle.SIZE_L);
        }
        return editText;
    }

    /**
     * Same as createEditText, except that the hint keeps the normal text size (no 12 dip span) and
     * the vertical padding is SIZE_M instead of SIZE_L.
     */
    protected EditText createSimpleEditText(String hint, float width, int inputType, int textSize, boolean bordered) {
        EditText editText;
        if (bordered) {
            editText = createStyledEditText(hint, width, inputType, textSize);
        } else {
            ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
            editText = UiHelper.createEditTextWithType(mContext, hint, width, inputType, cd);
            int widthNew;
            if (width < 1 && width > 0) {
                if (landscape) {
                    widthNew = (int) (UiStyle.screenHeight * width);
                } else {
                    widthNew = (int) (UiStyle.screenWidth * width);
                }
            } else if (width >= 1) {
                widthNew = LayoutParams.MATCH_PARENT;
            } else {
                widthNew = LayoutParams.WRAP_CONTENT;
            }
            editText.setLayoutParams(new LinearLayout.LayoutParams(widthNew, LayoutParams.WRAP_CONTENT));
            editText.setHintTextColor(UiStyle.COLOR_DISABLED);
            editText.setTextColor(UiStyle.COLOR_TEXT);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            editText.setCursorVisible(true);
            editText.setPadding(UiStyle.SIZE_TINY, UiStyle.SIZE_M, UiStyle.SIZE_M, UiStyle.SIZE_M);
        }
        return editText;
    }

    protected EditText createStyledEditText(String hint, float width, int inputType, int textSize) {

        // The background is a rounded rectangle with a light fill and a COLOR_BORDER outline.
        // UiHelper receives the raw width, and the layout params below then fix the actual width.
        EditText editText = UiHelper.createEditTextWithType(mContext, hint, width, inputType, BorderedShapeDrawable
                .createDrawable(ShapeType.TYPE_ROUND_RECT, UiStyle.COLOR_BG_LIGHT, UiStyle.COLOR_BORDER));
        int widthNew;
        if (width < 1 && width > 0) {
            if (landscape) {
                widthNew = (int) (UiStyle.screenHeight * width);
            } else {
                widthNew = (int) (UiStyle.screenWidth * width);
            }
        } else if (width >= 1) {
            widthNew = LayoutParams.MATCH_PARENT;
        } else {
            widthNew = LayoutParams.WRAP_CONTENT;
        }
        editText.setLayoutParams(new LinearLayout.LayoutParams(widthNew, LayoutParams.WRAP_CONTENT));
        editText.setHintTextColor(UiStyle.COLOR_LINE);
        editText.setTextColor(UiStyle.COLOR_TEXT_DARK);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, UiStyle.SIZE_PAD_L);
        editText.setPadding(UiStyle.SIZE_L2, UiStyle.SIZE_L2,
                UiStyle.SIZE_L2, UiStyle.SIZE_L2);
        return editText;
    }

    protected LinearLayout createFormRow(EditText input, TextView label) {

        // Builds the trailing part of a form row: a 1 px wide divider SIZE_XXL tall, a spacer, the
        // label box and another spacer. wrapEditRow places it after the input.
        LinearLayout row = createLinearLayout(false, false, Gravity.CENTER_VERTICAL, 0);
        LinearLayout patch = createColoredBlock(1, UiStyle.SIZE_XXL, UiStyle.COLOR_DIVIDER);
        row.addView(patch);
        // Spacers are narrower in landscape (SIZE_S2) than in portrait (SIZE_L2).
        row.addView(createSizedLayout(false, Color.TRANSPARENT, landscape ? UiStyle.SIZE_S2 : UiStyle.SIZE_L2));
        LinearLayout vbox = createLinearLayout(true, false, Gravity.CENTER, 0);
        vbox.addView(label);
        // Depends on createLinearLayout having given vbox layout params. The 200 is raw pixels and
        // is not scaled by density.
        vbox.getLayoutParams().width = 200;
        row.addView(vbox);
        row.addView(createSizedLayout(false, Color.TRANSPARENT, landscape ? UiStyle.SIZE_S2 : UiStyle.SIZE_L2));
        return wrapEditRow(input, row);
    }

    /**
     * Like createFormRow, but the label box width follows the fraction, MATCH_PARENT or
     * WRAP_CONTENT rule instead of a fixed 200 px.
     */
    protected LinearLayout createFormRowWithWidth(EditText input, TextView label, float width) {
        LinearLayout row = createLinearLayout(false, false, Gravity.CENTER_VERTICAL, 0);
        LinearLayout patch = createColoredBlock(1, UiStyle.SIZE_XXL, UiStyle.COLOR_DIVIDER);
        row.addView(patch);
        row.addView(createSizedLayout(false, Color.TRANSPARENT, landscape ? UiStyle.SIZE_S2 : UiStyle.SIZE_L2));

        LinearLayout vbox = createLinearLayout(true, false, Gravity.CENTER, 0);
        vbox.addView(label);
        int widthNew;
        if (width < 1 && width > 0) {
            if (landscape) {
                widthNew = (int) (UiStyle.screenHeight * width);
            } else {
                widthNew = (int) (UiStyle.screenWidth * width);
            }
        } else if (width >= 1) {
            widthNew = LayoutParams.MATCH_PARENT;
        } else {
            widthNew = LayoutParams.WRAP_CONTENT;
        }
        vbox.getLayoutParams().width = widthNew;
        row.addView(vbox);
        row.addView(createSizedLayout(false, Color.TRANSPARENT, landscape ? UiStyle.SIZE_S2 : UiStyle.SIZE_L2));
        return wrapEditRow(input, row);
    }

    /**
     * Like createFormRowWithWidth, but it holds an image instead of a label and has no trailing
     * spacer after it.
     */
    protected LinearLayout createFormRowWithIcon(EditText input, ImageView iconHolder, float width) {

        LinearLayout row = createLinearLayout(false, false, Gravity.CENTER_VERTICAL, 0);
        LinearLayout patch = createColoredBlock(1, UiStyle.SIZE_XXL, UiStyle.COLOR_DIVIDER);
        row.addView(patch);
        row.addView(createSizedLayout(false, Color.TRANSPARENT, landscape ? UiStyle.SIZE_S2 : UiStyle.SIZE_L2));

        LinearLayout vbox = createLinearLayout(true, false, Gravity.CENTER, 0);
        vbox.addView(iconHolder);
        int widthNew;
        if (width < 1 && width > 0) {
            if (landscape) {
                widthNew = (int) (UiStyle.screenHeight * width);
            } else {
                widthNew = (int) (UiStyle.screenWidth * width);
            }
        } else if (width >= 1) {
            widthNew = LayoutParams.MATCH_PARENT;
        } else {
            widthNew = LayoutParams.WRAP_CONTENT;
        }
        vbox.getLayoutParams().width = widthNew;
        row.addView(vbox);
        return wrapEditRow(input, row);
    }

    protected LinearLayout wrapEditRow(EditText input, LinearLayout row) {
        // The outer row is horizontal and full width. The input box comes first and the trailing
        // cluster after it.
        LinearLayout layout = createLinearLayout(false, true, Gravity.CENTER_VERTICAL, 0);
        LinearLayout inputBox = createLinearLayout(false, true, Gravity.LEFT, 0);
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) inputBox
                .getLayoutParams();
        // A weight of 1 lets the input box take whatever width the trailing row leaves free. The
        // cast needs createLinearLayout to have set LinearLayout.LayoutParams.
        p.weight = 1;
        inputBox.addView(input);
        layout.addView(inputBox);
        layout.addView(row);
        return layout;
    }

    protected TextView createTextView(String content, int textColor, int pressedColor, int textSize) {
        return UiHelper.createTextView(mContext, content, textColor, pressedColor, textSize);
    }

    protected TextView createDefaultTextView(String content, int textColor, int textSize) {
        // The pressed colour equals the normal colour, so pressing gives no visible colour change.
        return createTextView(content, textColor, textColor, textSize);
    }

    protected TextView createClickableTextView(String content, int textColor, int pressedColor, int textSize, OnClickListener listener) {
        return UiHelper.createClickableTextView(mContext, content, textColor, pressedColor, textSize, listener);
    }

    protected TextView createLinkTextView(String text, int color, int textSize, MyUrlSpan... mySpans) {
        return UiHelper.createLinkTextView(mContext, text, color, textSize, mySpans);
    }

    protected LinearLayout createSizedLayout(boolean horizontal,
                                             int color, int size) {
        // Spacer of the given size along the chosen direction, delegated to UiHelper.
        return UiHelper.createSpacer(mContext, horizontal, color, size);
    }

    /**
     * Solid block with exact pixel sizes. In this class it draws the 1 px wide dividers in form
     * rows and title bars.
     */
    protected LinearLayout createColoredBlock(int width, int height, int color) {
        LinearLayout patch = new LinearLayout(mContext);
        patch.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        patch.setBackgroundColor(color);
        return patch;
    }

    protected GradientDrawable getDashGapLine() {
        return new GradientDrawable();
    }

    /**
     * Nesting: all holds allLayout, which stacks the bq_bg_top strip over a white strip. The white
     * strip holds signal, a RelativeLayout SIZE_PANEL_H tall that carries back on the left, the
     * title centred and close on the right. onClickListener is used only for the close icon.
     */
    protected RelativeLayout createTitleBar(String text, boolean showBack, boolean showLogo, boolean showClose, OnClickListener onClickListener) {

        final RelativeLayout all = new RelativeLayout(getContext());
        all.setBackgroundColor(Color.TRANSPARENT);
        final LinearLayout allLayout = createLinearLayout(true, true, Gravity.CENTER, 0);
        allLayout.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout topLayout = createLinearLayout(true, true, Gravity.CENTER, 0);
        topLayout.setBackgroundDrawable(getDrawable("bq_bg_top"));
        // Images are looked up by resource name. A missing resource yields an empty ImageView
        // rather than null.
        final ImageView logo = createSizedImageView("bq_title_logo", UiStyle.SIZE_BIG_H, UiStyle.SIZE_HEADER_H);
        final ImageView back = createImageView("bq_title_back");
        final ImageView close = createImageView("bq_title_close");
        LinearLayout mainLayout;

        final RelativeLayout signal = new RelativeLayout(mContext);
        signal.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiStyle.SIZE_PANEL_H));
        signal.setPadding(0, 0, 0, 0);
        signal.setGravity(Gravity.CENTER_VERTICAL);

        //添加返回
        if (showBack) {
            // An empty text view placed beside the arrow. Its colour changes together with the
            // arrow while the cluster is touched.
            final TextView tv = createDefaultTextView("", UiStyle.COLOR_HINT, UiStyle.SIZE_PAD_L);
            mainLayout = createAlignedLinearLayout(Alignment.ALIGN_LEFT, false, UiStyle.spacing5, back, tv);//宽度是否填满父布局为false
            RelativeLayout.LayoutParams rlpMainlL = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            rlpMainlL.addRule(RelativeLayout.CENTER_VERTICAL);
            mainLayout.setLayoutParams(rlpMainlL);
            mainLayout.setGravity(Gravity.CENTER_VERTICAL);

            // Back goes through exitPage, which does nothing while parentObj is null.
            mainLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitPage();
                }
            });

            // Shows the pressed arrow on ACTION_DOWN and restores it on ACTION_UP. Returning false
            // lets the click listener above run.
            mainLayout.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        back.setImageDrawable(getDrawable("bq_title_back_down"));
                        tv.setTextColor(UiStyle.COLOR_TEXT_SECONDARY);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        back.setImageDrawable(getDrawable("bq_title_back"));
                        tv.setTextColor(UiStyle.COLOR_HINT);
                    }
                    return false;
                }
            });

            signal.addView(mainLayout);
        }

        //中间LOGO
        RelativeLayout rLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams rlpRl = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rlpRl.addRule(RelativeLayout.CENTER_IN_PARENT);
        rLayout.setLayoutParams(rlpRl);
        LinearLayout div = createColoredBlock(1, UiStyle.SIZE_XL2, UiStyle.COLOR_DIVIDER);
        TextView tx = createDefaultTextView(text, UiStyle.COLOR_TEXT_DARK, UiStyle.SIZE_GAP_XXL);
        tx.getPaint().setFakeBoldText(true);
        if (showLogo) {
            // The id gives the RIGHT_OF rule below an anchor, since RelativeLayout rules refer to
            // siblings by id.
            logo.setId(1);
            rLayout.addView(logo);
            LinearLayout mlayout = new LinearLayout(mContext);
            RelativeLayout.LayoutParams rlpMl = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            rlpMl.addRule(RelativeLayout.RIGHT_OF, 1);
            rlpMl.addRule(RelativeLayout.CENTER_VERTICAL);

            mlayout.setLayoutParams(rlpMl);
            // mlayout is a default, horizontal LinearLayout, so spacer, divider, spacer and title
            // line up to the right of the logo.
            LinearLayout spaceBeforeDivider = createSizedLayout(false, Color.TRANSPARENT, UiStyle.SIZE_XXS);
            mlayout.addView(spaceBeforeDivider);
            mlayout.addView(div);
            LinearLayout spaceAfterDivider = createSizedLayout(false, Color.TRANSPARENT, UiStyle.SIZE_XXS);
            mlayout.addView(spaceAfterDivider);
            mlayout.addView(tx);
            rLayout.addView(mlayout);
        } else {
            rLayout.addView(tx);
        }
        signal.addView(rLayout);
        //添加关闭
        if (showClose) {
            // The close icon is added only when showClose is true and a listener is given;
            // otherwise nothing sits on the right.
            if (onClickListener != null) {
                close.setOnClickListener(onClickListener);
                close.setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            close.setImageDrawable(getDrawable("bq_title_close_down"));
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            close.setImageDrawable(getDrawable("bq_title_close"));
                        }
                        return false;
                    }
                });
                RelativeLayout.LayoutParams rlpCl = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                rlpCl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rlpCl.addRule(RelativeLayout.CENTER_VERTICAL);
                close.setLayoutParams(rlpCl);
                signal.addView(close);
            }
        }
        signal.setBackgroundColor(Color.WHITE);
        // Must follow the layout params set on signal when it was created, since it edits them in
        // place. Example: a shorter side of 1080 gives (int) 950.4, which is 950 px.
        signal.getLayoutParams().width = (int) ((landscape ? UiStyle.screenHeight : UiStyle.screenWidth) * 0.88F);

        //白框添加
        LinearLayout white = createLinearLayout(true, true, Gravity.CENTER_HORIZONTAL, 0);
        white.setBackgroundColor(Color.WHITE);
        white.addView(signal);

        allLayout.addView(topLayout);
        allLayout.addView(white);
        all.addView(allLayout);
        return all;
    }

    /**
     * Mirrors createTitleBar, but the parameter order is close, logo, back. Close sits on the left
     * and runs listener, the pay logo is centred, and back sits on the right. Back is added only
     * when listener is non-null, yet its click calls exitPage instead of listener.
     */
    protected RelativeLayout createPayTitleBar(String text, boolean showClose, boolean showLogo, boolean showBack, OnClickListener listener) {

        final RelativeLayout all = new RelativeLayout(getContext());
        all.setBackgroundColor(Color.TRANSPARENT);
        final LinearLayout allLayout = createLinearLayout(true, true, Gravity.CENTER, 0);
        allLayout.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout topLayout = createLinearLayout(true, true, Gravity.CENTER, 0);
        topLayout.setBackgroundDrawable(getDrawable("bq_bg_top"));
        final ImageView logo = createSizedImageView("bq_qbao_pay_logo", UiStyle.SIZE_BIG_H, UiStyle.SIZE_HEADER_H);
        final ImageView close = createImageView("bq_title_close");
        final ImageView back = createImageView("bq_title_back");
        LinearLayout mainLayout;

        final RelativeLayout signal = new RelativeLayout(mContext);
        signal.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiStyle.SIZE_PANEL_H));
        signal.setPadding(0, 0, 0, 0);
        signal.setGravity(Gravity.CENTER_VERTICAL);

        if (showClose) {
            final TextView tv = createDefaultTextView("", UiStyle.COLOR_HINT, UiStyle.SIZE_PAD_L);
            mainLayout = createAlignedLinearLayout(Alignment.ALIGN_LEFT, false, UiStyle.spacing5, close, tv);//宽度是否填满父布局为false
            RelativeLayout.LayoutParams rlpMainlL = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            rlpMainlL.addRule(RelativeLayout.CENTER_VERTICAL);
            mainLayout.setLayoutParams(rlpMainlL);
            mainLayout.setGravity(Gravity.CENTER_VERTICAL);
            mainLayout.setOnClickListener(listener);
            mainLayout.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        close.setImageDrawable(getDrawable("bq_title_close_down"));
                        tv.setTextColor(UiStyle.COLOR_TEXT_SECONDARY);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        close.setImageDrawable(getDrawable("bq_title_close"));
                        tv.setTextColor(UiStyle.COLOR_HINT);
                    }
                    return false;
                }
            });

            signal.addView(mainLayout);
        }

        RelativeLayout rLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams rlpRl = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rlpRl.addRule(RelativeLayout.CENTER_IN_PARENT);
        rLayout.setLayoutParams(rlpRl);
        createColoredBlock(1, UiStyle.SIZE_XL2, UiStyle.COLOR_DIVIDER);
        TextView tx = createDefaultTextView(text, showLogo ? UiStyle.COLOR_TEXT_MUTED : UiStyle.COLOR_TEXT_DARK, showLogo ? UiStyle.SIZE_GAP_S : UiStyle.SIZE_GAP_XL);
        tx.getPaint().setFakeBoldText(true);
        // With showLogo set, only the pay logo appears; the title text is built but not added.
        if (showLogo) {
            rLayout.addView(logo);
        } else {
            rLayout.addView(tx);
        }
        signal.addView(rLayout);
        //右侧返回
        if (showBack) {
            if (listener != null) {
                back.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        exitPage();
                    }
                });
                back.setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            back.setImageDrawable(getDrawable("bq_title_back_down"));
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            back.setImageDrawable(getDrawable("bq_title_back"));
                        }
                        return false;
                    }
                });
                RelativeLayout.LayoutParams rlpCl = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                rlpCl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rlpCl.addRule(RelativeLayout.CENTER_VERTICAL);
                back.setLayoutParams(rlpCl);
                signal.addView(back);
            }
        }

        signal.setBackgroundColor(Color.WHITE);
        signal.getLayoutParams().width = (int) ((landscape ? UiStyle.screenHeight : UiStyle.screenWidth) * 0.88F);

        LinearLayout white = createLinearLayout(true, true, Gravity.CENTER_HORIZONTAL, 0);
        white.setBackgroundColor(Color.WHITE);
        white.addView(signal);
        allLayout.addView(topLayout);
        allLayout.addView(white);
        all.addView(allLayout);
        return all;
    }

    /**
     * Looks up a drawable by name through ResourceManager. loadImageView treats a null result as a
     * missing resource.
     */
    protected Drawable getDrawable(String name) {
        return ResourceManager.getDrawable(name);
    }

    protected ImageView createImageView(String name) {
        return loadImageView(name, false);
    }

    /**
     * The result is never null. The order is the named resource first, then, only when
     * allowNonCompliant is set, the animation asset of that name, and otherwise a blank ImageView.
     */
    protected ImageView loadImageView(String name, boolean allowNonCompliant) {
        ImageView imageView;
        Drawable drawable = getDrawable(name);
        if (drawable != null) {
            imageView = new ImageView(mContext);
            imageView.setImageDrawable(drawable);
        } else {
            //资源中没有时，可选从asset加载，失败时返回空白ImageView
            if (allowNonCompliant) {
                // Any exception from loading the asset is printed and replaced by a blank
                // ImageView, so callers never see the failure.
                try {
                    SdkImage sdkImage = SdkImage.openAnimationAsset(name);
                    if (sdkImage != null) {
                        imageView = new ImageView(mContext);
                        imageView.setImageBitmap(sdkImage.getBitmap());
                    } else {
                        imageView = new ImageView(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    imageView = new ImageView(mContext);
                }

            } else {
                imageView = new ImageView(mContext);
            }
        }
        return imageView;
    }

    protected ImageView createSizedImageView(String name, int width, int height) {
        ImageView imageView = createImageView(name);
        if (imageView == null) {
            imageView = new ImageView(mContext);
        }
        // FIT_XY stretches the image to exactly width by height pixels without keeping its aspect
        // ratio.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    protected GradientDrawable getRoundDrawable() {
        // White at alpha 250 of 255 with 6 px corners, which is almost opaque.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setAlpha(250);
        background.setCornerRadius(6);
        return background;
    }

    protected GradientDrawable getProgressDrawable() {
        // Black at alpha 100 of 255, about 39% opacity, with 6 px corners. It is the dark box
        // behind the loading spinner.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.BLACK);
        background.setAlpha(100);
        background.setCornerRadius(6);
        return background;
    }

    protected ScrollView getScrollView() {
        // Delegates to UiHelper with 1.0F as its second argument.
        return UiHelper.createScrollView(mContext, 1.0F);
    }

    protected int measureTextWidth(String text) {
        Paint paint = new Paint();
        // Uses a fresh Paint with default text size and typeface. The float width is truncated
        // toward zero.
        return (int) paint.measureText(text);
    }

    public void showLoadingDialog(String message, boolean isCancelable) {
        dismissDialog(); // a dialog still showing gives way to this one
        // Everything from building the views to showing the dialog is guarded. An exception is
        // printed and the method returns without a dialog on screen.
        try {
            LinearLayout loadView = createLinearLayout(false, false, Gravity.CENTER, 2);
            // The inner box gets spacing15 padding and the dark rounded background, while the
            // outer loadView only adds 2 px of padding around it.
            LinearLayout wrapView = createLinearLayout(false, false, Gravity.CENTER, UiStyle.spacing15);
            wrapView.setBackgroundDrawable(getProgressDrawable());

            ImageView imageView = createImageView("bq_loading");

            wrapView.addView(imageView);
            wrapView.addView(createSizedLayout(false, Color.TRANSPARENT, UiStyle.SIZE_S2));
            TextView tt = createDefaultTextView(message, Color.WHITE, UiStyle.SIZE_PAD_L);
            wrapView.addView(tt);
            loadView.addView(wrapView);

            // Pivots at the image centre and turns once every 2000 ms without end.
            RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(2000);
            rotate.setRepeatCount(Animation.INFINITE);
            // setAnimation only attaches the rotation. startNow starts it at once, so it runs as
            // soon as the image is drawn.
            imageView.setAnimation(rotate);
            rotate.startNow();

            loadingDialog = new Dialog(mContext);
            // Must run before setContentView, because requestWindowFeature is rejected once
            // content has been added to the window.
            setDialogStyle(loadingDialog);
            loadingDialog.setCancelable(isCancelable);
            loadingDialog.setContentView(loadView);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissDialog() {
        if (loadingDialog != null) {
            // Resetting the field makes repeated calls harmless and lets showLoadingDialog call
            // this unconditionally.
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    protected void setDialogStyle(Dialog dialog) {
        // Removes the title bar so that only the content box appears.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the rounded dark box from getProgressDrawable
        // show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // On API 14 and above the window behind is dimmed to half. Older levels add the blur
            // and dim flags instead.
            dialog.getWindow().setDimAmount(0.5f);
        } else {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public void setParentObj(DomeActivity parentObj) {
        // Must be called before any navigation. exitPage and finish check for null,
        // dispatchViewClick does not.
        this.parentObj = parentObj;
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(View parent) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard of the window that holds parent. 0 passes no extra flags.
        imm.hideSoftInputFromWindow(parent.getWindowToken(), 0);
    }

    /**
     * The keyboard is hidden before the next view is pushed, so it does not stay over the new
     * page. This needs parentObj to be set.
     */
    protected void dispatchViewClick(View nextView) {
        hideKeyboard(this);
        parentObj.pushView(nextView);
    }

    /**
     * Hides the keyboard and asks the host activity to go back one view. Without a parent it does
     * nothing.
     */
    public void exitPage() {
        if (parentObj != null) {
            hideKeyboard(this);
            parentObj.goBack();
        }
    }

    /**
     * Finishes the whole host activity, not just this view. Without a parent it does nothing.
     */
    protected void finish() {
        if (parentObj != null) {
            parentObj.finish();
        }
    }

}
