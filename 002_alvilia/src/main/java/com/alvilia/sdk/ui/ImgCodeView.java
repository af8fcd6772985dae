/*
 * Shows an image-captcha step for a phone number and requests an SMS code once the captcha is
 * entered. The constructor stores the login name, bizType and the caller's Handler, builds the
 * layout, and then loads the captcha image 500 ms later through that handler. Tapping the image
 * loads a new captcha. On success, submitCaptcha() sends message 1 to the caller's handler
 * (ForgotPwdView treats it as the signal to start its resend countdown) and closes this page. A
 * CODE_1001 failure clears the input and reloads the image while keeping the page open; any other
 * failure closes the page.
 */
package com.alvilia.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvilia.core.callback.ResultCallback;
import com.alvilia.core.utils.UiHelper;
import com.alvilia.sdk.api.AccountApi;
import com.alvilia.sdk.api.ApiResult;
import com.alvilia.sdk.common.UiStrings;
import com.alvilia.sdk.common.UiStyle;

/**
 * 图片验证码页面
 */
public class ImgCodeView extends BaseView {

    private EditText            captchaInput;
    private ImageView           captchaImage;
    /**
     * Holds the last image received from the server; each successful load replaces it.
     */
    private Bitmap              captchaBitmap = null;
    private String loginName;
    private String bizType;
    /**
     * Owned by the caller and used both to schedule the first image load and to report success
     * back; it must not be null, because the constructor posts to it right away.
     */
    private Handler mHandler;
    private static int dialogWidth  = 0;

    public ImgCodeView(Context context, String loginName, String bizType, Handler handler) {
        super(context);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        
        // 88% of the orientation-dependent style width, set before layoutByOrientation() so the
        // input row and divider use it.
        dialogWidth = (int) ((landscape?UiStyle.WIDTH_LANDSCAPE:UiStyle.WIDTH_PORTRAIT) * 0.88F);
        this.loginName = loginName;
        this.bizType = bizType;
        this.mHandler = handler;
        layoutByOrientation();

        // 加载验证码图片
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The Runnable reads the captchaImage field when it runs, 500 ms after
                // construction, rather than capturing it at posting time.
                loadCaptcha(captchaImage);
            }

        }, 500);
    }

    @Override
    protected RelativeLayout getTitleView() {

        // bizType "20" selects the forgot-password title, and any other value selects the register
        // title; ForgotPwdView passes "20".
        String title = "20".equals(bizType)?UiStrings.forgotPasswordLabel:UiStrings.register;
        return createTitleBar(title, true, false, false, new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    @SuppressWarnings("deprecation")
    protected LinearLayout getMainView() {

        LinearLayout layout = createLinearLayout(true, true, Gravity.CENTER_HORIZONTAL, 0);
        layout.setPadding(UiStyle.SIZE_XXL, 0, UiStyle.SIZE_XXL, UiStyle.SIZE_XXL);
        layout.setBackgroundColor(Color.WHITE);
        
        // 验证码
        LinearLayout codeLayout = createLinearLayout(true, true, Gravity.CENTER, 0);
        LinearLayout image = createLinearLayout(false, false, Gravity.CENTER_VERTICAL, 0);
        image.setBackgroundColor(Color.WHITE);
        image.setPadding(UiStyle.SIZE_S, 0, UiStyle.SIZE_S, 0);
        captchaImage = createSizedImageView("code", UiStyle.SIZE_LOGO, UiStyle.SIZE_BUTTON_H);
        // The gray background stays visible until the first bitmap arrives, and also stays if no
        // bitmap ever arrives.
        captchaImage.setBackgroundColor(Color.GRAY);
        captchaImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the image requests a new captcha, which replaces the current bitmap on
                // success.
                loadCaptcha(captchaImage);
            }
        });
        image.addView(captchaImage);
        // Uses the normal input type and width factor 1.
        captchaInput = createEditText(UiStrings.enterVerificationCodeHint, 1, UiHelper.INPUT_NORMAL, UiStyle.SIZE_GAP_L, false);
        LinearLayout formLayout = wrapEditRow(captchaInput, image);
        formLayout.getLayoutParams().width = dialogWidth;
        formLayout.setBackgroundColor(Color.WHITE);
        codeLayout.addView(formLayout);
        codeLayout.setBackgroundColor(Color.WHITE);
        layout.addView(codeLayout);
        
        LinearLayout codeLine = createSizedLayout(true, UiStyle.COLOR_DISABLED, 1);
        codeLine.getLayoutParams().width = dialogWidth;
        layout.addView(codeLine);
        
        LinearLayout spaceAboveNotice = createSizedLayout(true, Color.WHITE, UiStyle.SIZE_L4);
        layout.addView(spaceAboveNotice);
        
        LinearLayout layoutLabel = createLinearLayout(true, true, Gravity.CENTER, 0);
        layoutLabel.setBackgroundColor(Color.WHITE);
        TextView text = createTextView(UiStrings.needCaptchaFirst, 
                UiStyle.COLOR_WARNING, UiStyle.COLOR_WARNING, UiStyle.SIZE_PAD_M);
        layoutLabel.addView(text);
        layout.addView(layoutLabel);
        
        LinearLayout spaceAboveButton = createSizedLayout(true, Color.WHITE, UiStyle.SIZE_HUGE);
        layout.addView(spaceAboveButton);
        
        Button submitButton = createDefaultButton(UiStrings.confirmLabel, UiStyle.COLOR_BUTTON, UiStyle.SIZE_GAP_XL, 0.88F);
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = captchaInput.getText().toString();
                // Only empty input is rejected locally; every other check of the captcha happens
                // on the server.
                if (TextUtils.isEmpty(code)) {
                    UiHelper.showToastMessage(mContext, "验证码不能为空");
                } else {
                    submitCaptcha(code);
                }
            }
        });
        layout.addView(submitButton);
        
        layout.setBackgroundColor(Color.WHITE);

        return layout;
    }

    /**
     * 加载验证码图片
     */
    private void loadCaptcha(final ImageView imageView) {
        
        AccountApi.getImageCode(new ResultCallback() {
            
            @Override
            public void onSuccess(Object obj) {
                // Results that are null or not a Bitmap are ignored, and onFailure is empty, so a
                // failed load leaves the current image unchanged.
                if (obj == null) {
                    return;
                }
                if ((obj != null) && (imageView != null) && (obj instanceof Bitmap)) {
                    captchaBitmap = (Bitmap) obj;
                    imageView.setImageBitmap(captchaBitmap);
                }  
            }
            
            @Override
            public void onFailure(int errorCode, String errorMessage) {}
        });
    }

    /**
     * 提交验证码
     */
    private void submitCaptcha(String captcha) {

        showLoadingDialog(UiStrings.processing, false);

        // Sends the login name, a fixed "2", the captcha text and bizType; the result decides
        // whether this page stays open.
        AccountApi.getMsgCode(loginName, "2", captcha, bizType, new ResultCallback() {

            @Override
            public void onSuccess(Object message) {
                dismissDialog();
                // The server's success message is shown as-is, so message must be non-null here.
                UiHelper.showToastMessage(mContext, message.toString());
                // Message 1 matches ForgotPwdView's MSG_START_COUNTDOWN; it is sent before
                // exitPage(), so the caller's countdown starts as this page closes.
                mHandler.sendEmptyMessage(1);
                exitPage();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                dismissDialog();

                // CODE_1001 keeps the page open: the input is cleared and a fresh captcha is
                // loaded so the user can retry. Any other error code closes the page. The error
                // text is shown in both cases.
                if (ApiResult.CODE_1001 == errorCode) {
                    captchaInput.setText("");
                    loadCaptcha(captchaImage);
                } else {
                    exitPage();

                }
                UiHelper.showToastMessage(mContext, errorMessage);

            }
        });
    }

}
