/*
 * Builds a forgot-password form that takes a phone number and an SMS verification code, then opens
 * VerifyNewPwdView with the login name, code and server token. The "get code" link either opens
 * ImgCodeView for an image captcha (channel one) or starts a 60-second countdown and sends the SMS
 * directly. A java.util.Timer posts MSG_TICK to mHandler once a second, so tickCountdown() updates
 * the link on the main looper rather than the timer thread. ImgCodeView is given the same handler
 * and starts the countdown after a successful captcha by sending message 1, which is
 * MSG_START_COUNTDOWN here. The next button checks the inputs in order and then calls
 * verifyAuthCode(), which picks the API based on the channel.
 */
package com.alvilia.sdk.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.alvilia.core.ui.UiScale;
import com.alvilia.sdk.api.AccountApi;
import com.alvilia.sdk.api.UserApi;
import com.alvilia.sdk.common.Logger;
import com.alvilia.sdk.common.UiStrings;
import com.alvilia.sdk.common.UiStyle;
import com.alvilia.sdk.internal.LoginManager;
import com.alvilia.sdk.internal.SdkManager;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码页面
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ForgotPwdView extends BaseView {

    // 各步骤标识
    private int                  step           = 1;

    /**
     * The message codes mHandler dispatches on; ImgCodeView sends the literal 1, so
     * MSG_START_COUNTDOWN must keep that value.
     */
    private static final int     MSG_TICK       = 0;
    private static final int     MSG_START_COUNTDOWN = 1;

    private EditText             usernameInput;
    private EditText             authcodeInput;
    private TextView             authcodeButton;
    private LinearLayout         contentContainer;

    /**
     * Static and shared by all instances; the constructor recomputes it before the layout is
     * built.
     */
    private static int dialogWidth  = 0;

    /**
     * Seconds remaining in the resend countdown; it is set to 60 before every start and
     * decremented once per tick.
     */
    private int                  secondsLeft;
    private Timer                countdownTimer = null;
    private TimerTask            countdownTask  = null;
    
    /**
     * Built in a field initializer, which runs after super(context), so it uses the mContext set
     * by the base class. It is bound to the main looper, so messages posted from the Timer thread
     * are handled on the UI thread.
     */
    private Handler          mHandler       = new Handler(mContext.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_TICK:
                tickCountdown();
                break;
            case MSG_START_COUNTDOWN:
                // This is the path ImgCodeView triggers after its captcha succeeds; the counter is
                // reset first so each new countdown starts at a full 60.
                secondsLeft = 60;
                startCountdown();
                break;
            default:
                break;
            }
        }
    };

    public ForgotPwdView(Context context, String from) {
        super(context);
        
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        
        // 88% of the orientation-dependent style width; it must be set before
        // layoutByOrientation() because the rows and divider lines use it as their width.
        dialogWidth = (int) ((landscape?UiStyle.WIDTH_LANDSCAPE:UiStyle.WIDTH_PORTRAIT) * 0.88F);
        layoutByOrientation();
    }

    @Override
    protected LinearLayout getContView() {
        LinearLayout contView = super.getContView();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contView.getLayoutParams();
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        return contView;
    }

    @Override
    protected RelativeLayout getTitleView() {

        // At step 3 the title is blank and the second flag is false; at any other step the
        // forgot-password label is shown.
        String title = (step == 3) ? "" : UiStrings.forgotPasswordLabel;
        return createTitleBar(title, step != 3, false, false, new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    @SuppressWarnings("deprecation")
    protected LinearLayout getMainView() {
        
        LinearLayout formLayout = createLinearLayout(true, true, Gravity.CENTER_HORIZONTAL, 0);
        // Keeps the form container in a field so that showStep() can later replace its contents.
        contentContainer = formLayout;
        formLayout.setPadding(UiStyle.SIZE_XXL, 0, UiStyle.SIZE_XXL, UiStyle.SIZE_XXL);
        formLayout.setBackgroundColor(Color.WHITE);
        
        formLayout.addView(getUsernameLayout());
        
        LinearLayout usernameLine = createSizedLayout(true, UiStyle.COLOR_DISABLED, 1);
        usernameLine.getLayoutParams().width = dialogWidth;
        formLayout.addView(usernameLine);
        
        LinearLayout authcodeLayout = getAuthcodeLayout();
        formLayout.addView(authcodeLayout);
        
        LinearLayout authcodeLine = createSizedLayout(true, UiStyle.COLOR_DISABLED, 1);
        authcodeLine.getLayoutParams().width = dialogWidth;
        formLayout.addView(authcodeLine);
        
        LinearLayout emptyLayout = createSizedLayout(true, Color.TRANSPARENT, UiStyle.SIZE_L4);
        formLayout.addView(emptyLayout);

        Button nextButton = createDefaultButton(UiStrings.nextStep, UiStyle.COLOR_BUTTON, UiStyle.SIZE_GAP_XL, 0.88F);
        nextButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String username = usernameInput.getText().toString();
                String authcode = authcodeInput.getText().toString();

                // Checks run in order and stop at the first failure: empty phone, malformed phone,
                // empty code; only when all three pass is the server verification called.
                if (TextUtils.isEmpty(username)) {
                    UiHelper.showToastMessage(mContext, "请输入手机号码");
                } else if (!Logger.isMobileNumber(username)) {
                    UiHelper.showToastMessage(mContext, "请输入正确的手机号码");
                } else if (TextUtils.isEmpty(authcode)) {
                    UiHelper.showToastMessage(mContext, UiStrings.enterVerificationCode);
                    
                    // 进行验证码检测
                } else {
                	verifyAuthCode(username, authcode);
                }
            }
        });

        formLayout.addView(nextButton);

        return formLayout;
    }

    /**
     * 输入用户名外布局
     */
    @SuppressWarnings("deprecation")
    private LinearLayout getUsernameLayout() {
        LinearLayout layout = createLinearLayout(false, false, Gravity.CENTER_VERTICAL, 0);
        ImageView iconImage = new ImageView(mContext);
        iconImage.setImageDrawable(getDrawable("bq_username_logo"));
        // Uses the numeric input type; 0.6F is the width factor passed to createEditText.
        usernameInput = createEditText(UiStrings.enterElevenDigitPhone, 0.6F, UiHelper.INPUT_NUMBER, UiStyle.SIZE_GAP_L, false);

        // 清除
        final ImageView clearImage = new ImageView(mContext);
        clearImage.setImageDrawable(getDrawable("bq_clear_name_logo"));
        clearImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                usernameInput.setText("");
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon only while the field has text; INVISIBLE rather than GONE
                // keeps its space, so the row does not shift as the user types.
                if (usernameInput.getText().toString().length() > 0) {
                    clearImage.setVisibility(View.VISIBLE);
                } else {
                    clearImage.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        usernameInput.addTextChangedListener(textWatcher);

        LinearLayout usernameLayout = createAlignedLinearLayout(UiScale.Alignment.ALIGN_SPREAD, true,
                30, iconImage, usernameInput, clearImage);
        usernameLayout.getLayoutParams().width = dialogWidth;
        layout.addView(usernameLayout);
        layout.getLayoutParams().width = dialogWidth;
        // The watcher only runs when the text changes, so the icon is hidden here for the initial
        // empty state.
        if (usernameInput.getText().toString().length() <= 0) {
            clearImage.setVisibility(View.INVISIBLE);
        }
        return layout;
    }

    /**
     * 输入验证码外布局
     */
    @SuppressWarnings("deprecation")
    private LinearLayout getAuthcodeLayout() {
        LinearLayout layout = createLinearLayout(false, false, Gravity.CENTER_VERTICAL, 0);
        ImageView iconImage = new ImageView(mContext);
        iconImage.setBackgroundDrawable(getDrawable("bq_authcode_logo"));
        authcodeButton = createDefaultTextView(UiStrings.getVerificationCode, UiStyle.COLOR_LINK, UiStyle.SIZE_GAP_L);
        // The input's width factor changes with orientation (0.368F in landscape, 0.345F in
        // portrait), leaving room for the 0.25F-wide code link in the same row.
        authcodeInput = createEditText(UiStrings.enterVerificationCodeHint, landscape?0.368F:0.345F, UiHelper.INPUT_NUMBER, UiStyle.SIZE_GAP_L, false);
        authcodeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String username = usernameInput.getText().toString();

                if (TextUtils.isEmpty(username)) {
                    UiHelper.showToastMessage(mContext, "请输入手机号码");
                } else if (!LoginManager.isPhoneValid(username)){
                    UiHelper.showToastMessage(mContext, "请输入正确的手机号码");
                } else {
                    // On channel one, the countdown is not started here: ImgCodeView gets bizType
                    // "20" and mHandler, and starts it by sending MSG_START_COUNTDOWN once its
                    // captcha is accepted.
                    if (SdkManager.getInstance().isChannelOne()) {
                        ImgCodeView codeView = new ImgCodeView(mContext, username, "20", mHandler);
                        dispatchViewClick(codeView);
                    } else {
                        // On other channels the countdown starts before the request is sent, and
                        // the failure callback of sendAuthCode rolls it back.
                        secondsLeft = 60;
                        startCountdown();
                        sendAuthCode(username);
                    }
                }
            }
        });
        
        LinearLayout authcodeRow = createFormRowWithWidth(authcodeInput, authcodeButton, 0.25F);
        LinearLayout formLayout = createAlignedLinearLayout(UiScale.Alignment.ALIGN_CENTER, true, 30, iconImage, authcodeRow);
        
        layout.addView(formLayout);
        layout.getLayoutParams().width = dialogWidth;
        
        return layout;
    }

    /**
     * 切换至指定的步骤
     */
    public void showStep(int newStep, View view) {
        
        // Records the step before swapping views; getTitleView() reads step to pick the title and
        // the second createTitleBar flag. If getMainView() has not yet run, only the step is
        // updated.
        step = newStep;
        
        if (contentContainer != null) {
            contentContainer.removeAllViews();
            contentContainer.addView(view);
        }
    }


    /**
     * 发送验证码
     */
    private void sendAuthCode(String loginName) {
        showLoadingDialog(UiStrings.processing, false);

        UserApi.sendSmsCode(loginName, "", new ResultCallback() {

            @Override
            public void onSuccess(Object result) {
                dismissDialog();
                UiHelper.showToastMessage(mContext, "");
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // On failure the countdown stops and the link goes back to its original label and
                // colour, so the user can request a code again right away.
                stopCountdown();
                authcodeButton.setText(UiStrings.getVerificationCode);
                authcodeButton.setTextColor(UiStyle.COLOR_LINK);
                dismissDialog();
                UiHelper.showToastMessage(mContext, errorMessage);
            }
        });
    }

    /**
     * 验证码校验
     */
    private void verifyAuthCode(final String username, final String authCode) {
        showLoadingDialog(UiStrings.processing, false);
        // Channel one checks the code with AccountApi, and other channels use UserApi; both
        // success paths build the same three-entry map and open VerifyNewPwdView.
        if (SdkManager.getInstance().isChannelOne()) {
            AccountApi.checkMobileVerifyCode(username, authCode, new ResultCallback(){
    
                @Override
                public void onSuccess(Object smsToken) {
                    dismissDialog();
                    // The success result is cast to String and passed on as smsToken, together
                    // with the entered loginName and smsCode.
                    String token = (String)smsToken;
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("loginName", username);
                    params.put("smsCode", authCode);
                    params.put("smsToken", token);
                    
                    dispatchViewClick(new VerifyNewPwdView(mContext, params));
                }
    
                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    dismissDialog();
                    UiHelper.showToastMessage(mContext, errorMessage);
                }
                
            });
        } else {
            UserApi.verifySmsCode(username, authCode, "", new ResultCallback() {
    
                @Override
                public void onSuccess(Object smsToken) {
                    dismissDialog();
                    String token = (String)smsToken;
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("loginName", username);
                    params.put("smsCode", authCode);
                    params.put("smsToken", token);
                    
                    dispatchViewClick(new VerifyNewPwdView(mContext, params));
                }
    
                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    dismissDialog();
                    UiHelper.showToastMessage(mContext, errorMessage);
                }
            });
        }
    }

    /**
     * Runs on the main thread once per MSG_TICK. Starting from 60, the first tick shows "59" and
     * later ticks count down to "1"; the sixtieth tick reaches 0, which shows the resend label and
     * stops the timer.
     */
    protected void tickCountdown() {
        secondsLeft--;
        if (secondsLeft > 0) {
            String msg = secondsLeft + "";
             authcodeButton.setText(msg);
             authcodeButton.setTextSize(UiStyle.SIZE_PAD_M);
             authcodeButton.setTextColor(UiStyle.COLOR_DISABLED_2);
        } else {
            authcodeButton.setText(UiStrings.resendVerificationCode);
            authcodeButton.setTextColor(UiStyle.COLOR_LINK);
            stopCountdown();
        }
    }

    protected void startCountdown() {

        // The link stays disabled until stopCountdown() re-enables it, which blocks repeat
        // requests while the timer runs.
        authcodeButton.setEnabled(false);

        if (countdownTimer == null) {
            // The daemon flag means the timer thread does not keep the process alive.
            countdownTimer = new Timer(true);
        }
        if (countdownTask == null) {
            countdownTask = new TimerTask() {

                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_TICK);
                }
            };
        }

        // The first tick fires after one second and then repeats every second; each run only posts
        // MSG_TICK and does no UI work on the timer thread.
        countdownTimer.schedule(countdownTask, 1000, 1000);
    }

    /**
     * Re-enables the link, then cancels and nulls the timer and task; a cancelled Timer cannot
     * schedule again, so the nulls force startCountdown() to create new ones.
     */
    protected void stopCountdown() {
        authcodeButton.setEnabled(true);
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

}
