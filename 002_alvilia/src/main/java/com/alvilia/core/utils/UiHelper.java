package com.alvilia.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.alvilia.core.ui.BorderedShapeDrawable;
import com.alvilia.core.ui.ColorLinkMovementMethod;
import com.alvilia.core.ui.MyUrlSpan;
import com.alvilia.core.ui.UiScale;
import com.alvilia.core.ui.UiScale.Alignment;

public class UiHelper {
    public static final int INPUT_NORMAL = 0;
    public static final int INPUT_PASSWORD = 1;
    public static final int INPUT_NUMBER = 2;
    public static final int INPUT_PHONE = 3;

    public UiHelper() {
    }

    public static final void showToast(Context ctx, int resId, int duration, boolean centerVertical) {
        Toast toast = Toast.makeText(ctx, resId, duration);
        toast.show();
        if (centerVertical) {
            toast.setGravity(17, 0, 0);
        }

    }

    public static final void showToastDuration(Context ctx, int resId, int duration) {
        showToast(ctx, resId, duration, false);
    }

    public static final void showToastText(Context ctx, String text, int duration) {
        Toast toast = Toast.makeText(ctx, text, duration);
        toast.show();
    }

    public static final void showToastRes(Context ctx, int resId) {
        showToastDuration(ctx, resId, 0);
    }

    public static final void showToastMessage(Context ctx, String message) {
        showToastText(ctx, message, 0);
    }

    /**
     * Bitmaps under 50 px in either dimension, and null, are returned unchanged; larger ones get a
     * new ARGB_8888 copy with 10 px rounded corners.
     */
    public static Bitmap clipRoundedBitmap(Context ctx, Bitmap bitmap) {
        if((bitmap == null) || (bitmap.getWidth() < 50) || (bitmap.getHeight() < 50)) {
        	return bitmap;
        }
    	
    	int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Bitmap clipBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(clipBitmap);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);
        float roundPx = 10;

        paint.setAntiAlias(true);
        // Starts fully transparent, so only the rounded rectangle drawn next carries alpha for
        // SRC_IN to keep.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // The mode is set only after the mask is drawn. SRC_IN then keeps source pixels only where
        // the mask is opaque, which cuts off the corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return clipBitmap;
    }

    /**
     * A radius of 0 falls back to 10. The top corners get the radius plus 2, so radius 8 gives top
     * corners of 10 and bottom corners of 8.
     */
    public static GradientDrawable createRoundedBackground(int strokeWidth, int roundColor, float roundRadius, int backgroundColor) {
        if (roundRadius == 0) {
            roundRadius = 10;
        }

        GradientDrawable bgroundDrawable = new GradientDrawable();
        // Pairs run top-left, top-right, bottom-right, bottom-left, each as x and y.
        float[] roundRaidus = new float[]{(float)(roundRadius + 2), (float)(roundRadius + 2), (float)(roundRadius + 2), (float)(roundRadius + 2), roundRadius, roundRadius, roundRadius, roundRadius};
        bgroundDrawable.setCornerRadii(roundRaidus);
        bgroundDrawable.setColor(backgroundColor);
        bgroundDrawable.setStroke(strokeWidth, roundColor);
        return bgroundDrawable;
    }

    /**
     * The font tag is innermost and underline outermost. For "Hi", "#ff0000", bold and underline
     * the result is <u><b><font color="#ff0000">Hi</font></b></u>.
     */
    public static String styleHtmlText(String text, String color, boolean bold, boolean underline) {
        String resultText = text;
        if (!TextUtils.isEmpty(color)) {
            resultText = "<font color=\"" + color + "\">" + text + "</font>";
        }

        if (bold) {
            resultText = "<b>" + resultText + "</b>";
        }

        if (underline) {
            resultText = "<u>" + resultText + "</u>";
        }

        return resultText;
    }

    /**
     * Width is -1 (match parent) or -2 (wrap content); height always wraps. The margin is applied
     * as padding on all four sides.
     */
    public static LinearLayout createLayout(Context ctx, boolean vertical, boolean fullWidth, int gravity, int margin) {
        LinearLayout linearLayout = new LinearLayout(ctx);
        int layoutWidth = fullWidth?-1:-2;

        LayoutParams layoutParams = new LayoutParams(layoutWidth, -2);
        linearLayout.setGravity(gravity);
        linearLayout.setOrientation(vertical?1:0);
        linearLayout.setPadding(margin, margin, margin, margin);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setBackgroundColor(0);
        return linearLayout;
    }

    public static Button createButton(Context ctx, boolean attachSmallStyle, String text, int textColor, int textSize, float widthRatio, int roundColor, int borderColor, int backgroundColor) {
        // Ratio in (0,1) is a fraction of UiScale.screenWidth, e.g. 0.5 of 1080 gives 540 px; 1 or
        // more matches parent; 0 or less wraps content.
        int btnWidth = widthRatio < 1.0F && widthRatio > 0.0F?(int)((float) UiScale.screenWidth * widthRatio):(widthRatio >= 1.0F?-1:-2);
        LayoutParams layoutParams = new LayoutParams(btnWidth, -2);
        
        Button button = null;
        if(attachSmallStyle) {
        	button = new Button(ctx, null, android.R.style.Widget_Button_Small);
        } else {
        	button = new Button(ctx);
        }
        button.setText(text);
        button.setGravity(17);
        button.setTextColor(textColor);
        // Unit 1 is dip, so the size scales with screen density.
        button.setTextSize(1, (float)textSize);
        button.setLayoutParams(layoutParams);
        button.setBackgroundDrawable(BorderedShapeDrawable.createDrawable(roundColor, borderColor, backgroundColor));
        return button;
    }

    public static LinearLayout createSpacer(Context ctx, boolean horizontal, int color, int spacerSize) {
        LinearLayout linearLayout = new LinearLayout(ctx);
        // A horizontal spacer is a full-width line spacerSize tall; a vertical one is full-height
        // and spacerSize wide.
        LayoutParams layoutParams = horizontal?new LayoutParams(-1, spacerSize):new LayoutParams(spacerSize, -1);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setBackgroundColor(color);
        return linearLayout;
    }

    public static TextView createTextView(Context ctx, String text, final int textColor, final int textColorWhenPressed, int textSize) {
        final TextView textView = new TextView(ctx);
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(1, (float)textSize);
        textView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // A pressed colour of -1 turns the press highlight off. Action 0 is down and 1 is
                // up.
                if(textColorWhenPressed != -1) {
                    if(event.getAction() == 0) {
                        textView.setTextColor(textColorWhenPressed);
                    } else if(event.getAction() == 1) {
                        textView.setTextColor(textColor);
                    }
                }

                // Returning false lets click and other touch handling still see the event.
                return false;
            }
        });
        return textView;
    }

    public static TextView createColoredHtmlTextView(Context ctx, String text, int textColor, int textSize, String... textParams) {
        TextView textView = new TextView(ctx);
        textView.setTextColor(textColor);
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        // Placeholders {0}, {1}, ... are filled before HTML parsing, so arguments may carry
        // markup.
        text = LogUtil.formatTemplate(text, textParams);
        textView.setText(Html.fromHtml(text));
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(1, (float)textSize);
        return textView;
    }

    public static TextView createGrayHtmlTextView(Context ctx, String text, int textSize, String... textParams) {
        TextView textView = new TextView(ctx);
        // This value is opaque grey 0xFF888888.
        textView.setTextColor(-7829368);
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        text = LogUtil.formatTemplate(text, textParams);
        textView.setText(Html.fromHtml(text));
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(1, (float)textSize);
        return textView;
    }

    public static TextView createIconTextView(Context ctx, String text, Drawable iconDrawable, int textColor, int textSize) {
        TextView textView = new TextView(ctx);
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(1, (float)textSize);
        if(iconDrawable != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, (Drawable)null, (Drawable)null, (Drawable)null);
            textView.setCompoundDrawablePadding(UiScale.spacing5);
        }

        return textView;
    }

    public static EditText createEditText(Context ctx, String text, float widthRatio, Drawable bgDrawable) {
        return createEditTextWithType(ctx, text, widthRatio, INPUT_NORMAL, bgDrawable);
    }

    public static EditText createEditTextWithType(Context ctx, String text, float widthRatio, int inputType, Drawable bgDrawable) {
        EditText editText = new EditText(ctx);
        // The text becomes the hint, not the content.
        if(!TextUtils.isEmpty(text)) {
        	editText.setHint(text);
        }

        int editWidth = widthRatio < 1.0F && widthRatio > 0.0F?(int)((float)UiScale.screenWidth * widthRatio):(widthRatio >= 1.0F?-1:-2);
        editText.setLayoutParams(new LayoutParams(editWidth, -2));
        editText.setBackgroundDrawable(bgDrawable);
        editText.setSingleLine();
        if(inputType == INPUT_PASSWORD) {
            // 129 is text class with password variation.
            editText.setInputType(129);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        if(inputType == INPUT_NUMBER || inputType == INPUT_PHONE) {
            // Phone input uses the same number class as INPUT_NUMBER.
            editText.setInputType(2);
        }

        return editText;
    }

    public static TextView createClickableTextView(Context ctx, String text, final int textColor, final int textColorWhenPressed, int textSize, OnClickListener clickListener) {
        final TextView textView = new TextView(ctx);
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        textView.setTextSize(1, (float)textSize);
        textView.setTextColor(textColor);
        textView.setText(text);
        textView.setLayoutParams(layoutParams);
        textView.setOnClickListener(clickListener);
        textView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Unlike createTextView, -1 is not treated specially here; it is applied as a
                // colour.
                if(event.getAction() == 0) {
                    textView.setTextColor(textColorWhenPressed);
                }

                if(event.getAction() == 1) {
                    textView.setTextColor(textColor);
                }

                return false;
            }
        });
        return textView;
    }

    /**
     * Needs at least one span; spans[0] also supplies both link colours. Each span URL fills the
     * matching {n} placeholder, and that URL must then occur in the formatted text.
     */
    public static TextView createLinkTextView(Context ctx, String text, int normalColor, int textSize, MyUrlSpan... spans) {
        TextView textView = new TextView(ctx);
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        textView.setTextSize(1, (float)textSize);
        textView.setTextColor(normalColor);
        textView.setLayoutParams(layoutParams);
        String[] spanStrings = new String[spans.length];
        int i = 0;
        MyUrlSpan[] spanArray = spans;
        int spanCount = spans.length;

        for(int spanIndex = 0; spanIndex < spanCount; ++spanIndex) {
            MyUrlSpan span = spanArray[spanIndex];
            spanStrings[i++] = span.getURL();
        }

        text = LogUtil.formatTemplate(text, spanStrings);
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        MyUrlSpan[] myUrlSpanArr = spans;
        int index = spans.length;

        for(i = 0; i < index; ++i) {
            MyUrlSpan urlSpan = myUrlSpanArr[i];
            // Only the first occurrence is spanned, so two spans with the same URL land on the
            // same range.
            int urlIndex = text.indexOf(urlSpan.getURL());
            // Flag 18 is inclusive-inclusive.
            spannable.setSpan(urlSpan, urlIndex, urlIndex + urlSpan.length(), 18);
        }

        textView.setText(spannable, BufferType.SPANNABLE);
        textView.setMovementMethod(ColorLinkMovementMethod.obtainInstance(spans[0].getNormalColor(),spans[0].getColor()));
        return textView;
    }

    public static CheckBox createCheckBox(Context ctx, String text, int textColor, int textSize) {
        CheckBox checkBox = new CheckBox(ctx);
        checkBox.setText(text);
        checkBox.setTextColor(textColor);
        checkBox.setTextSize(1, (float)textSize);
        return checkBox;
    }

    /**
     * Existing layout params must be LinearLayout.LayoutParams or the cast fails. Views without
     * params all get the one shared instance below, so a margin set on it applies to every such
     * view. An unknown alignment returns null.
     */
    public static LinearLayout createAlignedRow(Context ctx, Alignment alignment, boolean fullWidth, int spacing, View... views) {
        LinearLayout layout;
        LayoutParams params = new LayoutParams(-2, -2);
        if(alignment == Alignment.ALIGN_LEFT || alignment == Alignment.ALIGN_CENTER) {
            // 19 is centre-vertical plus left; 17 is centre.
            layout = createLayout(ctx, false, fullWidth, alignment == Alignment.ALIGN_LEFT?19:17, 0);
            int i = 0;
            View[] viewArray = views;
            int viewCount = views.length;

            for(int viewIndex = 0; viewIndex < viewCount; ++viewIndex) {
                View view = viewArray[viewIndex];
                if(view.getLayoutParams() != null) {
                    // The last view gets no right margin, so spacing only falls between views.
                    if(i != views.length - 1) {
                        ((LayoutParams)view.getLayoutParams()).rightMargin = spacing;
                    }
                } else {
                    if(i != views.length - 1) {
                        params.rightMargin = spacing;
                    }

                    view.setLayoutParams(params);
                }

                ++i;
                layout.addView(view);
            }

            return layout;
        } else if(alignment == Alignment.ALIGN_RIGHT) {
            // Gravity 5 is right. Every view, the first included, gets the left margin.
            layout = createLayout(ctx, false, fullWidth, 5, 0);
            View[] views1 = views;
            int viewCount = views.length;

            for(int viewIndex = 0; viewIndex < viewCount; ++viewIndex) {
                View view = views1[viewIndex];
                if(view.getLayoutParams() != null) {
                    ((LayoutParams)view.getLayoutParams()).leftMargin = spacing;
                } else {
                    params.leftMargin = spacing;
                    view.setLayoutParams(params);
                }

                layout.addView(view);
            }

            return layout;
        } else if(alignment == Alignment.ALIGN_ENDS_BOTH) {
            // Exactly two views are split into equal-weight left and right halves; any other count
            // falls back to left alignment.
            if(views != null && views.length == 2) {
                layout = createLayout(ctx, false, fullWidth, 17, 0);
                LinearLayout leftLayout1 = createLayout(ctx, false, false, 3, 0);
                LinearLayout rightLayout2 = createLayout(ctx, false, false, 5, 0);
                ((LayoutParams)leftLayout1.getLayoutParams()).weight = 1.0F;
                leftLayout1.addView(views[0]);
                ((LayoutParams)rightLayout2.getLayoutParams()).weight = 1.0F;
                rightLayout2.addView(views[1]);
                layout.addView(leftLayout1);
                layout.addView(rightLayout2);
            } else {
                layout = createAlignedRow(ctx, Alignment.ALIGN_LEFT, fullWidth, spacing, views);
            }

            return layout;
        } else if(alignment == Alignment.ALIGN_SPREAD) {
            layout = createLayout(ctx, false, fullWidth, 17, 0);
            int i = 0;
            View[] viewArray = views;
            int viewCount = views.length;

            for(int viewIndex = 0; viewIndex < viewCount; ++viewIndex) {
                View view = viewArray[viewIndex];
                if(view.getLayoutParams() != null) {
                    ((LayoutParams)view.getLayoutParams()).weight = 1.0F;
                    if(i != views.length - 1) {
                        ((LayoutParams)view.getLayoutParams()).rightMargin = spacing;
                    }
                } else {
                    if(i == 0) {
                        params.rightMargin = spacing;
                    }

                    view.setLayoutParams(params);
                }

                ++i;
                layout.addView(view);
            }

            return layout;
        } else {
            return null;
        }
    }

    public static ScrollView createScrollView(Context ctx, float heightRatio) {
        ScrollView scrollView = new ScrollView(ctx);
        scrollView.setAlwaysDrawnWithCacheEnabled(true);
        // Ratio 1 or more matches parent, (0,1) is a fraction of UiScale.screenHeight, 0 or less
        // wraps content.
        int scrollHeight = heightRatio >= 1.0F?-1:(heightRatio > 0.0F?(int)((float)UiScale.screenHeight * heightRatio):-2);
        LayoutParams layoutParams = new LayoutParams(-1, scrollHeight);
        // Weight 1 lets the view take leftover space in a vertical LinearLayout parent.
        layoutParams.weight = 1.0F;
        scrollView.setLayoutParams(layoutParams);
        return scrollView;
    }

    public static int measureTextWidth(String text) {
        // A fresh Paint uses the default text size, not a view's, and the width is truncated
        // toward zero.
        Paint textPaint = new Paint();
        float textWidth = textPaint.measureText(text);
        return (int)textWidth;
    }
}
