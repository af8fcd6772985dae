/*
 * Shows a titled dialog whose body is a scrolling text: the agreement text for TYPE_AGREEMENT, and
 * empty for any other type. The constructor computes dialogWidth before layoutByOrientation(), and
 * getMainView sizes its scroll box from that width.
 */
package com.alvilia.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvilia.core.utils.UiHelper;
import com.alvilia.sdk.common.UiStrings;
import com.alvilia.sdk.common.UiStyle;

/**
 * 详情页面：标题加可滚动的正文，返回键回到上一页
 */
public class AboutDetailView extends BaseView {

    /** The registration agreement. */
    static final int TYPE_AGREEMENT = 3;

    /**
     * Static, so it holds the width of the most recently built view; each constructor sets it
     * again.
     */
    private static int dialogWidth = 0;

    private final int type;
    private final String title;

    /**
     * @param type  what to show; TYPE_AGREEMENT shows UiStrings.userAgreementText
     * @param title the title bar text, UiStrings.agreement when empty
     */
    public AboutDetailView(Context context, int type, String title) {
        super(context);
        this.type = type;
        this.title = TextUtils.isEmpty(title) ? UiStrings.agreement : title;

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // Takes 0.88 of the orientation's screen side; for example, WIDTH_PORTRAIT 720 gives (int)
        // 633.6 = 633 px.
        dialogWidth = (int) ((landscape ? UiStyle.WIDTH_LANDSCAPE : UiStyle.WIDTH_PORTRAIT) * 0.88F);
        layoutByOrientation();
    }

    @Override
    protected LinearLayout getContView() {
        LinearLayout contView = super.getContView();
        // Wrapping the height keeps the dialog only as tall as its title bar and text box, instead
        // of the height the base view gives.
        contView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        return contView;
    }

    @Override
    protected RelativeLayout getTitleView() {
        return createTitleBar(title, true, false, false, null);
    }

    @Override
    protected LinearLayout getMainView() {
        LinearLayout mainView = createLinearLayout(true, true, Gravity.CENTER_HORIZONTAL, 0);
        mainView.setBackgroundColor(Color.WHITE);
        mainView.setPadding(UiStyle.SIZE_XXL, 0, UiStyle.SIZE_XXL, UiStyle.SIZE_XXL);

        // The text box takes 0.6 of the screen height and scrolls inside it.
        ScrollView scrollView = UiHelper.createScrollView(mContext, 0.6F);
        // Takes the SIZE_XXL padding off both sides of the dialog; at scale 1 with a 633 px
        // dialog, 633 - 2 * 40 = 553 px.
        scrollView.getLayoutParams().width = dialogWidth - 2 * UiStyle.SIZE_XXL;

        TextView textView = createDefaultTextView(type == TYPE_AGREEMENT ? UiStrings.userAgreementText : "",
                UiStyle.COLOR_TEXT, UiStyle.SIZE_PAD_L);
        // Adds SIZE_XXS pixels between lines and leaves the line-height multiplier at 1.
        textView.setLineSpacing(UiStyle.SIZE_XXS, 1.0F);
        scrollView.addView(textView, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,
                ScrollView.LayoutParams.WRAP_CONTENT));

        mainView.addView(scrollView);
        return mainView;
    }
}
