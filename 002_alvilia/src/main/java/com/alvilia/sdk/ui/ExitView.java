/*
 * Shows a confirm-exit dialog with a prompt and two buttons, and reports the player's choice to
 * the exit callback registered with SdkManager. The constructor reads that callback and computes
 * the dialog width before calling layoutByOrientation(), so the layout hooks overridden below can
 * use both values. Cancel notifies the callback and closes the dialog. Confirm stops foreground
 * play-time tracking, notifies the callback, closes the dialog and then asks SdkManager to exit
 * the app. The title-bar close button only closes the dialog and does not notify the callback.
 */
package com.alvilia.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvilia.core.ui.UiScale;
import com.alvilia.sdk.api.DomeGameApi;
import com.alvilia.sdk.common.UiStrings;
import com.alvilia.sdk.common.UiStyle;
import com.alvilia.sdk.internal.SdkManager;
import com.alvilia.sdk.stats.PlayTimeTracker;

/**
 * 退出对话框
 */
public class ExitView extends BaseView {

    /**
     * Static, so every instance shares it; each constructor overwrites it before building its
     * layout.
     */
    private static int dialogWidth  = 0;
    private DomeGameApi.IExitCallback exitCallback;

    @SuppressWarnings("deprecation")
    public ExitView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        
        // The callback is read once here, and both button listeners use this captured reference
        // rather than fetching it again on click.
        exitCallback = SdkManager.getInstance().getExitCallback();
        // The width is 88% of the orientation-dependent style width, truncated to an int; for
        // example, a style width of 500 gives (int)(500 * 0.88) = 440.
        dialogWidth = (int) ((landscape?UiStyle.WIDTH_LANDSCAPE:UiStyle.WIDTH_PORTRAIT) * 0.88F);
        // Runs last, after exitCallback and dialogWidth have been assigned, so any layout built
        // here sees both values.
        layoutByOrientation();
    }

    @Override
    protected LinearLayout getContView() {
        LinearLayout view = super.getContView();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Overrides the inherited height with WRAP_CONTENT so the dialog is only as tall as its
        // prompt and buttons; the cast assumes the container uses LinearLayout parameters.
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        return view;
    }

    @Override
    protected RelativeLayout getTitleView() {

        // Closing from the title bar only finishes the dialog, so the exit callback hears neither
        // cancel nor confirm on this path.
        return createTitleBar(UiStrings.exitGame, false, false, true, new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    @SuppressWarnings("deprecation")
    protected LinearLayout getMainView() {

        LinearLayout mainView = createLinearLayout(true, true, Gravity.CENTER_HORIZONTAL, 0);
        mainView.setBackgroundColor(Color.WHITE);
        
        mainView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mainView.setPadding(UiStyle.SIZE_XXL, UiStyle.SIZE_XXL, UiStyle.SIZE_XXL, UiStyle.SIZE_XXL);
        
        TextView text = createDefaultTextView("是否确定退出游戏？", UiStyle.COLOR_TEXT_DARK, UiStyle.SIZE_GAP_L);
        mainView.addView(text);
        
        LinearLayout emptyLayout = createSizedLayout(true, Color.TRANSPARENT, UiStyle.SIZE_XXL);
        mainView.addView(emptyLayout);
        
        // Both buttons use the same 0.35F factor, so they come out equal in size when placed side
        // by side in the centred row below.
        Button cancelButton = createDefaultButton(UiStrings.cancel, Color.WHITE, UiStyle.SIZE_GAP_M, 0.35F);
        cancelButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                exitCallback.onCancelExit();
                finish();
            }
        });
        
        Button confirmButton = createDefaultButton(UiStrings.confirm, Color.WHITE, UiStyle.SIZE_GAP_M, 0.35F);
        confirmButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Foreground tracking is turned off first, so play time stops before the host's
                // onConfirmExit handler and the app exit run.
                PlayTimeTracker.getInstance().setForeground(false);
                exitCallback.onConfirmExit();
                finish();
                // The app exit is requested only after the callback has run and the dialog has
                // been finished.
                SdkManager.exitApp();
            }
        });
        
        LinearLayout buttonLayout = createAlignedLinearLayout(UiScale.Alignment.ALIGN_CENTER, false,
                UiStyle.SIZE_S, cancelButton, confirmButton);
        buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Pins the button row to the shared dialog width, so the centre alignment is measured
        // across the dialog's content area.
        buttonLayout.getLayoutParams().width = dialogWidth;

        mainView.addView(buttonLayout);

        return mainView;
    }

}
