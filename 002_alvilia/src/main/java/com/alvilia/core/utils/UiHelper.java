/*
 * Static factories that build Android views in code: toasts, rounded bitmaps and backgrounds,
 * HTML-styled strings, layouts, buttons, text fields, check boxes and aligned rows. Width or
 * height ratios are turned into pixels against UiScale's screen size. HTML and link text views
 * first pass their templates through LogUtil.formatTemplate, so "{n}" placeholders are filled
 * before parsing or span placement. createAlignedRow builds its containers with createLayout, and
 * the press-colour text views swap colours from touch listeners that return false so clicks still
 * arrive.
 */
package com.alvilia.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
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
    /**
     * Input kinds read by createEditTextWithType; any other value leaves the default text input.
     */
    public static final int INPUT_NORMAL = 0;
    public static final int INPUT_PASSWORD = 1;
    public static final int INPUT_NUMBER = 2;
    public static final int INPUT_PHONE = 3;

    /**
     * resId is a string resource, and duration is passed straight to Toast.makeText.
     */
    public static final void showToast(Context ctx, int resId, int duration, boolean centerVertical) {
        Toast toast = Toast.makeText(ctx, resId, duration);
        toast.show();
        if (centerVertical) {
            toast.setGravity(Gravity.CENTER, 0, 0);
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
        showToastDuration(ctx, resId, Toast.LENGTH_SHORT);
    }

    public static final void showToastMessage(Context ctx, String message) {
        showToastText(ctx, message, Toast.LENGTH_SHORT);
    }

    public static Bitmap clipRoundedBitmap(Context ctx, Bitmap bitmap) {
        // Null bitmaps, and bitmaps under 50 pixels on either side, are returned as they are.
        // Larger ones get a new ARGB_8888 copy, and the source bitmap is not drawn on.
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
        // Clearing to fully transparent first keeps the area outside the rounded mask transparent
        // in the result.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // The grey rounded rectangle, with a fixed 10-pixel radius, only serves as the mask. Its
        // colour does not show in the result.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the mask is already painted, so the bitmap's
        // corners are cut away.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return clipBitmap;
    }

    public static GradientDrawable createRoundedBackground(int strokeWidth, int roundColor, float roundRadius, int backgroundColor) {
        // A zero radius falls back to 10; other values, negatives included, are used as given.
        if (roundRadius == 0) {
            roundRadius = 10;
        }

        GradientDrawable bgroundDrawable = new GradientDrawable();
        // The radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so
        // the two top corners are 2 larger. For example, radius 8 gives 10 on top and 8 on the
        // bottom.
        float[] roundRaidus = new float[]{roundRadius + 2, roundRadius + 2, roundRadius + 2, roundRadius + 2, roundRadius, roundRadius, roundRadius, roundRadius};
        bgroundDrawable.setCornerRadii(roundRaidus);
        bgroundDrawable.setColor(backgroundColor);
        bgroundDrawable.setStroke(strokeWidth, roundColor);
        return bgroundDrawable;
    }

    /**
     * Applies font colour, then bold, then underline, so "Hi" with "#f00", bold and underline
     * becomes "<u><b><font color="#f00">Hi</font></b></u>". The text is inserted as is, so any
     * markup in it stays markup.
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
     * Width matches the parent or wraps the content; height always wraps. The padding is applied
     * on all four sides.
     */
    public static LinearLayout createLayout(Context ctx, boolean vertical, boolean fullWidth, int gravity, int padding) {
        LinearLayout linearLayout = new LinearLayout(ctx);
        int layoutWidth = fullWidth ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;

        LayoutParams layoutParams = new LayoutParams(layoutWidth, LayoutParams.WRAP_CONTENT);
        linearLayout.setGravity(gravity);
        linearLayout.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        linearLayout.setPadding(padding, padding, padding, padding);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        return linearLayout;
    }

    public static Button createButton(Context ctx, boolean attachSmallStyle, String text, int textColor, int textSize, float widthRatio, int shapeType, int fillColor, int strokeColor) {
        // A ratio strictly between 0 and 1 is a fraction of UiScale.screenWidth in pixels, so 0.5
        // on a 1080-pixel screen gives 540. A ratio of 1 or more gives MATCH_PARENT, and 0 or less
        // gives WRAP_CONTENT.
        int btnWidth = widthRatio < 1.0F && widthRatio > 0.0F ? (int) (UiScale.screenWidth * widthRatio) : (widthRatio >= 1.0F ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT);
        LayoutParams layoutParams = new LayoutParams(btnWidth, LayoutParams.WRAP_CONTENT);
        
        Button button = null;
        if(attachSmallStyle) {
        	button = new Button(ctx, null, android.R.style.Widget_Button_Small);
        } else {
        	button = new Button(ctx);
        }
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(textColor);
        // Text size is in dip, so it scales with screen density.
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        button.setLayoutParams(layoutParams);
        // The default button background is replaced by a BorderedShapeDrawable built from
        // shapeType and the two colours.
        button.setBackgroundDrawable(BorderedShapeDrawable.createDrawable(shapeType, fillColor, strokeColor));
        return button;
    }

    public static LinearLayout createSpacer(Context ctx, boolean horizontal, int color, int spacerSize) {
        LinearLayout linearLayout = new LinearLayout(ctx);
        // A horizontal spacer spans the full width at spacerSize pixels tall, and a vertical one
        // spans the full height at spacerSize wide. The background colour makes it a divider line.
        LayoutParams layoutParams = horizontal ? new LayoutParams(LayoutParams.MATCH_PARENT, spacerSize) : new LayoutParams(spacerSize, LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setBackgroundColor(color);
        return linearLayout;
    }

    public static TextView createTextView(Context ctx, String text, final int textColor, final int textColorWhenPressed, int textSize) {
        final TextView textView = new TextView(ctx);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        // The listener holds textView and both colours as finals. It toggles the colour only on
        // down and up events.
        textView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // A pressed colour of -1 turns the press highlight off.
                if(textColorWhenPressed != -1) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        textView.setTextColor(textColorWhenPressed);
                    } else if(event.getAction() == MotionEvent.ACTION_UP) {
                        textView.setTextColor(textColor);
                    }
                }

                // Returning false leaves the event unconsumed, so the view's normal touch and
                // click handling still runs.
                return false;
            }
        });
        return textView;
    }

    public static TextView createColoredHtmlTextView(Context ctx, String text, int textColor, int textSize, String... textParams) {
        TextView textView = new TextView(ctx);
        textView.setTextColor(textColor);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Placeholders are filled before Html.fromHtml, so arguments may carry markup that then
        // gets parsed.
        text = LogUtil.formatTemplate(text, textParams);
        textView.setText(Html.fromHtml(text));
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        return textView;
    }

    /**
     * Same as createColoredHtmlTextView, except the text colour is fixed to Color.GRAY.
     */
    public static TextView createGrayHtmlTextView(Context ctx, String text, int textSize, String... textParams) {
        TextView textView = new TextView(ctx);
        textView.setTextColor(Color.GRAY);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        text = LogUtil.formatTemplate(text, textParams);
        textView.setText(Html.fromHtml(text));
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        return textView;
    }

    public static TextView createIconTextView(Context ctx, String text, Drawable iconDrawable, int textColor, int textSize) {
        TextView textView = new TextView(ctx);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        // The icon goes on the left at its intrinsic size, with UiScale.spacing5 between icon and
        // text; a null icon leaves plain text.
        if(iconDrawable != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
            textView.setCompoundDrawablePadding(UiScale.spacing5);
        }

        return textView;
    }

    public static EditText createEditText(Context ctx, String text, float widthRatio, Drawable bgDrawable) {
        return createEditTextWithType(ctx, text, widthRatio, INPUT_NORMAL, bgDrawable);
    }

    public static EditText createEditTextWithType(Context ctx, String text, float widthRatio, int inputType, Drawable bgDrawable) {
        EditText editText = new EditText(ctx);
        // The text becomes the hint, not the content, so the field starts empty.
        if(!TextUtils.isEmpty(text)) {
        	editText.setHint(text);
        }

        // Same ratio rule as createButton: (0,1) means a fraction of screen width, 1 or more
        // MATCH_PARENT, otherwise WRAP_CONTENT.
        int editWidth = widthRatio < 1.0F && widthRatio > 0.0F ? (int) (UiScale.screenWidth * widthRatio) : (widthRatio >= 1.0F ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT);
        editText.setLayoutParams(new LayoutParams(editWidth, LayoutParams.WRAP_CONTENT));
        editText.setBackgroundDrawable(bgDrawable);
        editText.setSingleLine();
        if(inputType == INPUT_PASSWORD) {
            // Setting both the password input type and the transformation method masks typed
            // characters.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        if(inputType == INPUT_NUMBER || inputType == INPUT_PHONE) {
            // Phone input uses the same number class as INPUT_NUMBER.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        return editText;
    }

    public static TextView createClickableTextView(Context ctx, String text, final int textColor, final int textColorWhenPressed, int textSize, OnClickListener clickListener) {
        final TextView textView = new TextView(ctx);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setTextColor(textColor);
        textView.setText(text);
        textView.setLayoutParams(layoutParams);
        textView.setOnClickListener(clickListener);
        // Unlike createTextView, there is no -1 check here: the pressed colour is always set on
        // down and restored on up, and false is returned so clickListener still fires.
        textView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    textView.setTextColor(textColorWhenPressed);
                }

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    textView.setTextColor(textColor);
                }

                return false;
            }
        });
        return textView;
    }

    public static TextView createLinkTextView(Context ctx, String text, int normalColor, int textSize, MyUrlSpan... spans) {
        TextView textView = new TextView(ctx);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setTextColor(normalColor);
        textView.setLayoutParams(layoutParams);
        // Each span's URL becomes a template argument, so "{i}" in the text is replaced by the
        // i-th span's URL.
        String[] spanStrings = new String[spans.length];
        for(int i = 0; i < spans.length; ++i) {
            spanStrings[i] = spans[i].getURL();
        }

        text = LogUtil.formatTemplate(text, spanStrings);
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        for(MyUrlSpan urlSpan : spans) {
            // The span is attached at the first occurrence of its URL in the filled text and runs
            // for the span's own length(). If the same text appears earlier, the span lands there.
            int urlIndex = text.indexOf(urlSpan.getURL());
            spannable.setSpan(urlSpan, urlIndex, urlIndex + urlSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        textView.setText(spannable, BufferType.SPANNABLE);
        // The movement method takes its colours from the first span only, so at least one span is
        // required.
        textView.setMovementMethod(ColorLinkMovementMethod.obtainInstance(spans[0].getNormalColor(),spans[0].getColor()));
        return textView;
    }

    public static CheckBox createCheckBox(Context ctx, String text, int textColor, int textSize) {
        CheckBox checkBox = new CheckBox(ctx);
        checkBox.setText(text);
        checkBox.setTextColor(textColor);
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        return checkBox;
    }

    public static LinearLayout createAlignedRow(Context ctx, Alignment alignment, boolean fullWidth, int spacing, View... views) {
        LinearLayout layout;
        // This single params object is handed to each view that arrives without layout params in
        // the branches below.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Builds a horizontal row, centred vertically at the left or fully centred. Every view but
        // the last gets spacing as a right margin, and existing params are cast to
        // LinearLayout.LayoutParams.
        if(alignment == Alignment.ALIGN_LEFT || alignment == Alignment.ALIGN_CENTER) {
            layout = createLayout(ctx, false, fullWidth, alignment == Alignment.ALIGN_LEFT ? Gravity.CENTER_VERTICAL | Gravity.LEFT : Gravity.CENTER, 0);
            for(int i = 0; i < views.length; ++i) {
                View view = views[i];
                if(view.getLayoutParams() != null) {
                    if(i != views.length - 1) {
                        ((LayoutParams)view.getLayoutParams()).rightMargin = spacing;
                    }
                } else {
                    if(i != views.length - 1) {
                        params.rightMargin = spacing;
                    }

                    view.setLayoutParams(params);
                }

                layout.addView(view);
            }

            return layout;
        } else if(alignment == Alignment.ALIGN_RIGHT) {
            // Every view, the first included, gets the left margin.
            layout = createLayout(ctx, false, fullWidth, Gravity.RIGHT, 0);
            // Views are added in the given order to a right-gravity row.
            for(View view : views) {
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
            // With exactly two views, each goes into its own weight-1 half of the row, the first
            // held left and the second right, pushing them to opposite ends. Any other count falls
            // back to ALIGN_LEFT.
            if(views != null && views.length == 2) {
                layout = createLayout(ctx, false, fullWidth, Gravity.CENTER, 0);
                LinearLayout leftLayout = createLayout(ctx, false, false, Gravity.LEFT, 0);
                LinearLayout rightLayout = createLayout(ctx, false, false, Gravity.RIGHT, 0);
                ((LayoutParams)leftLayout.getLayoutParams()).weight = 1.0F;
                leftLayout.addView(views[0]);
                ((LayoutParams)rightLayout.getLayoutParams()).weight = 1.0F;
                rightLayout.addView(views[1]);
                layout.addView(leftLayout);
                layout.addView(rightLayout);
            } else {
                layout = createAlignedRow(ctx, Alignment.ALIGN_LEFT, fullWidth, spacing, views);
            }

            return layout;
        } else if(alignment == Alignment.ALIGN_SPREAD) {
            // Views that already have layout params get weight 1, so they share the row width,
            // plus a right margin on all but the last. Views without params get the shared params
            // object, whose right margin is set only while handling the first view.
            layout = createLayout(ctx, false, fullWidth, Gravity.CENTER, 0);
            for(int i = 0; i < views.length; ++i) {
                View view = views[i];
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

                layout.addView(view);
            }

            return layout;
        } else {
            // Any other alignment value, null included, returns null instead of a layout.
            return null;
        }
    }

    public static ScrollView createScrollView(Context ctx, float heightRatio) {
        ScrollView scrollView = new ScrollView(ctx);
        scrollView.setAlwaysDrawnWithCacheEnabled(true);
        // A ratio of 1 or more gives MATCH_PARENT, and a ratio in (0,1) is a fraction of
        // UiScale.screenHeight, so 0.6 of 1920 gives 1152. A ratio of 0 or less gives
        // WRAP_CONTENT.
        int scrollHeight = heightRatio >= 1.0F ? LayoutParams.MATCH_PARENT : (heightRatio > 0.0F ? (int) (UiScale.screenHeight * heightRatio) : LayoutParams.WRAP_CONTENT);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, scrollHeight);
        // Weight 1 lets the scroll view take leftover space when placed in a LinearLayout.
        layoutParams.weight = 1.0F;
        scrollView.setLayoutParams(layoutParams);
        return scrollView;
    }

    public static int measureTextWidth(String text) {
        Paint textPaint = new Paint();
        // Measured with a fresh default Paint, so the width reflects the default text size and
        // typeface, not any view's settings. The fraction is truncated.
        return (int) textPaint.measureText(text);
    }
}
