/*
 * Builds a phone registration form with a number row, an SMS code row and a password row, then
 * signs up and logs in automatically. The register button checks the fields in a fixed order. The
 * first failing row gets a coloured underline and an inline error, and register is called only
 * when every check passes. A code request either opens ImgCodeView with mHandler or starts a local
 * 60-second countdown and sends the SMS, chosen by SdkManager's channel flag. A daemon Timer posts
 * a tick to mHandler once a second, so the code button is only changed on the main looper.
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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvilia.core.callback.MessageCallback;
import com.alvilia.core.callback.ResultCallback;
import com.alvilia.core.ui.UiScale;
import com.alvilia.core.utils.UiHelper;
import com.alvilia.sdk.api.DomeGameApi;
import com.alvilia.sdk.common.Logger;
import com.alvilia.sdk.common.UiStrings;
import com.alvilia.sdk.common.UiStyle;
import com.alvilia.sdk.internal.LoginManager;
import com.alvilia.sdk.internal.SdkManager;
import com.alvilia.sdk.api.AccountApi;
import com.alvilia.sdk.api.UserApi;

import java.util.Timer;
import java.util.TimerTask;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class RegisterView extends BaseView {
	/**
	 * Message codes mHandler understands: a tick posted from the timer thread, or a request to
	 * restart the countdown from 60.
	 */
	private static final int MSG_COUNTDOWN_TICK = 0;
	private static final int MSG_START_COUNTDOWN = 1;
	
	/**
	 * Static, so the message left by the last failed check in any instance stays set and becomes
	 * the starting text of the error label in the next RegisterView built.
	 */
	private static String errorMessage = "输入信息有误";
	/**
	 * Static and rewritten by each constructor as 88% of the orientation's base width, truncated;
	 * a base width of 500 gives (int)(500 * 0.88F) = 440. Every row, underline and the error block
	 * take their width from it.
	 */
	private static int dialogWidth = 0;
	LinearLayout taggedLayout;
	
	private EditText usernameField;
	private EditText authcodeField;
	private EditText passwordField;
	private boolean passwordVisible = false;
	private TextView authcodeButton;
	
	/**
	 * Seconds left on the code button; set to 60 before each start and decremented on every tick.
	 */
	private int countdown;
	/**
	 * Created lazily by startCountdown and set back to null by stopCountdown, because a cancelled
	 * Timer cannot schedule new tasks and a cancelled TimerTask cannot be scheduled again.
	 */
	private Timer timer = null;
	private TimerTask timerTask = null;
	
	private DomeGameApi.ILoginCallback loginCallback;
	
	/**
	 * Field initializers run after super(context) returns, so mContext from BaseView is already
	 * set here. Bound to the main looper so ticks posted from the Timer thread touch views on the
	 * UI thread. The handler is also handed to ImgCodeView, so a start request may come from
	 * outside this class.
	 */
	private Handler mHandler = new Handler(mContext.getMainLooper())
    {
        public void handleMessage(Message msg)
        {
        	switch(msg.what) {
        		case MSG_COUNTDOWN_TICK :
        			tickCountdown();
        			break ;
        			
        		case MSG_START_COUNTDOWN :
        			// Resets to a full 60 seconds so a restart never continues from a leftover
        			// value.
        			countdown = 60;
        			startCountdown();
        			break ;
        	}
        }
    };
	
	public RegisterView(Context context) {
		super(context);
		
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);
		// May be null; both login success paths check it before reporting a result.
		loginCallback = SdkManager.getInstance().getLoginCallback();
		
		// Computed before layoutByOrientation, since the row builders in this class read
		// dialogWidth when they set widths.
		dialogWidth = (int)((landscape ? UiStyle.WIDTH_LANDSCAPE : UiStyle.WIDTH_PORTRAIT) * 0.88F);
		countdown = 60;
		
		layoutByOrientation();
		taggedLayout = (LinearLayout) findViewWithTag("");
	}
	
	/**
	 * Keeps BaseView's container but makes its height wrap the form's content; the cast requires
	 * the container's params to be LinearLayout.LayoutParams.
	 */
	protected LinearLayout getContView() {
		LinearLayout contView = super.getContView();
		LinearLayout.LayoutParams cParams = (LinearLayout.LayoutParams)contView.getLayoutParams();
		
		cParams.height = LayoutParams.WRAP_CONTENT;
		
		return contView;
	}
	
	protected RelativeLayout getTitleView() {
		return createTitleBar(UiStrings.register, true, false, false, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RegisterView.this.finish();
			}
		});
	}
	
	/**
	 * Stacks the rows top to bottom: number, code and password, each followed by a 1-pixel
	 * underline dialogWidth wide, then a hidden error block, the register button and the agreement
	 * line. The underlines are final locals so the button listener can recolour them.
	 */
	protected LinearLayout getMainView() {
		LinearLayout mainView = createLinearLayout(true, true, Gravity.CENTER_HORIZONTAL, 0);
		mainView.setPadding(UiStyle.SIZE_XXL, 0, UiStyle.SIZE_XXL, UiStyle.SIZE_XXL);
		mainView.setBackgroundColor(Color.WHITE);
		
		mainView.addView(getUsernameLayout());
		final LinearLayout usernameUnderlineLayout = createSizedLayout(true, UiStyle.COLOR_DISABLED, 1);
		usernameUnderlineLayout.getLayoutParams().width = dialogWidth;
		mainView.addView(usernameUnderlineLayout);
		
		mainView.addView(getAuthcodeLayout());
		final LinearLayout authcodeUnderlineLayout = createSizedLayout(true, UiStyle.COLOR_DISABLED, 1);
		authcodeUnderlineLayout.getLayoutParams().width = dialogWidth;
		mainView.addView(authcodeUnderlineLayout);
		
		mainView.addView(getPwdLayout());
		final LinearLayout passwordUnderlineLayout = createSizedLayout(true, UiStyle.COLOR_DISABLED, 1);
		passwordUnderlineLayout.getLayoutParams().width = dialogWidth;
		mainView.addView(passwordUnderlineLayout);
		
		mainView.addView(createSizedLayout(true, Color.TRANSPARENT, UiStyle.SIZE_S));
		
		final LinearLayout errorLayout = createLinearLayout(true, true, Gravity.LEFT, 0);
		// The error block is 90% of dialogWidth, e.g. 396 for 440. It starts GONE so it takes no
		// space until showError reveals it.
		errorLayout.getLayoutParams().width = (int)(0.90 * dialogWidth);
		final TextView errorText = createDefaultTextView(errorMessage, UiStyle.COLOR_ERROR_TEXT, UiStyle.SIZE_PAD_M);
		errorLayout.addView(errorText);
		mainView.addView(errorLayout);
		errorLayout.setVisibility(View.GONE);
		
		mainView.addView(createSizedLayout(true, Color.TRANSPARENT, UiStyle.SIZE_S));
		Button registerButton = createDefaultButton("同意协议注册", UiStyle.COLOR_WHITE, UiStyle.SIZE_XL_PLACEHOLDER_MD, 0.88F);
		registerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phone = usernameField.getText().toString();
				String authcode = authcodeField.getText().toString();
				String password = passwordField.getText().toString();
				
				// All three underlines go back to the neutral colour first, so only the row that
				// fails this time is marked.
				usernameUnderlineLayout.setBackgroundColor(UiStyle.COLOR_DISABLED);
				authcodeUnderlineLayout.setBackgroundColor(UiStyle.COLOR_DISABLED);
				passwordUnderlineLayout.setBackgroundColor(UiStyle.COLOR_DISABLED);
				
				// Checks stop at the first failure, in this order: empty number, malformed number,
				// empty code, empty password, rejected password. Each failure shows a toast,
				// stores the message in errorMessage and marks the underline of the row it belongs
				// to.
				if(TextUtils.isEmpty(phone)) {
					UiHelper.showToastMessage(mContext, "请输入手机号码");
					errorMessage = "请输入手机号码";
					showError(errorLayout, usernameUnderlineLayout, errorText);
					return;
				} else if(!Logger.isMobileNumber(phone)) {                              
					UiHelper.showToastMessage(mContext, "请输入正确的手机号码");
					errorMessage = "请输入正确的手机号码";
					showError(errorLayout, usernameUnderlineLayout, errorText);
					return;
				} else if(TextUtils.isEmpty(authcode)) {
					UiHelper.showToastMessage(mContext, UiStrings.enterVerificationCode);
					errorMessage = UiStrings.enterVerificationCode;
					showError(errorLayout, authcodeUnderlineLayout, errorText);
					return;
				} else if(TextUtils.isEmpty(password)) {
					UiHelper.showToastMessage(mContext, UiStrings.enterPassword);
					errorMessage = UiStrings.enterPassword;
					showError(errorLayout, passwordUnderlineLayout, errorText);
					return;
				} else if(!LoginManager.isPasswordValid(password)) {
					UiHelper.showToastMessage(mContext, "请输入正确的密码");
					errorMessage = "请输入正确的密码";
					showError(errorLayout, passwordUnderlineLayout, errorText);
					return;
				}
				
				usernameUnderlineLayout.setBackgroundColor(UiStyle.COLOR_DISABLED);
				authcodeUnderlineLayout.setBackgroundColor(UiStyle.COLOR_DISABLED);
				passwordUnderlineLayout.setBackgroundColor(UiStyle.COLOR_DISABLED);
				// Once every check passes, the error block is hidden and any running countdown is
				// stopped. That leaves the code button enabled and labelled for a resend before
				// the request goes out.
				errorLayout.setVisibility(View.GONE);
				stopCountdown();
				authcodeButton.setText(UiStrings.resendVerificationCode);
				authcodeButton.setTextColor(UiStyle.COLOR_LINK);
				dismissDialog();
				register(phone, password, authcode);
			}
		});
		mainView.addView(registerButton);
		
		mainView.addView(createSizedLayout(true, Color.TRANSPARENT, UiStyle.SIZE_L4));
		
		final TextView agreeTextView = createTextView("注册账号表示你同意", UiStyle.COLOR_DISABLED, UiStyle.COLOR_DISABLED, UiStyle.SIZE_GAP_S);
		// The link label depends on the channel flag; either label opens the same agreement-type
		// AboutDetailView.
		final TextView detailLinkTextView = createClickableTextView(SdkManager.getInstance().isChannelOne() ? 
				UiStrings.partnerRegistrationAgreement : UiStrings.platformRegistrationAgreement, UiStyle.COLOR_LINK, UiStyle.COLOR_LINK, UiStyle.SIZE_GAP_S, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dispatchViewClick(new AboutDetailView(mContext, AboutDetailView.TYPE_AGREEMENT, ""));
			}
		});
		mainView.addView(createAlignedLinearLayout(UiScale.Alignment.ALIGN_CENTER, true, UiStyle.SIZE_M, agreeTextView, detailLinkTextView));
		
		return mainView;
	}
	
	private LinearLayout getUsernameLayout() {
		LinearLayout usernameLayout = createLinearLayout(false, false, Gravity.CENTER_VERTICAL, 0);
		
		ImageView usernameView = new ImageView(mContext);
		usernameView.setImageDrawable(getDrawable("bq_username_logo"));
		
		usernameField = createEditText(UiStrings.registerPhoneNumber, 0.6F, UiHelper.INPUT_NUMBER, UiStyle.SIZE_GAP_L, false);
		
		final ImageView clearNameView = new ImageView(mContext);
		clearNameView.setImageDrawable(getDrawable("bq_clear_name_logo"));
		clearNameView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				usernameField.setText("");
			}
		});
		
		// Shows the clear icon whenever the field holds text. INVISIBLE rather than GONE keeps the
		// icon's space, so the row does not shift as text comes and goes.
		TextWatcher watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(usernameField.getText().toString().length() > 0) {
					clearNameView.setVisibility(View.VISIBLE);
				} else {
					clearNameView.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		};
		usernameField.addTextChangedListener(watcher);
		
		LinearLayout usernameContLayout = createAlignedLinearLayout(UiScale.Alignment.ALIGN_SPREAD, true, 30, usernameView, usernameField, clearNameView);
		usernameContLayout.getLayoutParams().width = dialogWidth;
		usernameLayout.addView(usernameContLayout);
		usernameLayout.getLayoutParams().width = dialogWidth;
		
		// The watcher fires only on changes, so the icon's starting state is set here; a field
		// built empty starts with the icon hidden.
		if(usernameField.getText().toString().length() <= 0) {
			clearNameView.setVisibility(View.INVISIBLE);
		}
		
		return usernameLayout;
	}
	
	private LinearLayout getAuthcodeLayout() {
		LinearLayout authcodeLayout = createLinearLayout(false, false, Gravity.CENTER_VERTICAL, 0);
		
		ImageView authcodeView = new ImageView(mContext);
		authcodeView.setBackgroundDrawable(getDrawable("bq_authcode_logo"));
		
		LinearLayout authcodeContLayout = createLinearLayout(false, false, Gravity.LEFT, 0);
		authcodeContLayout.addView(authcodeView);
		
		authcodeButton = createDefaultTextView(UiStrings.getVerificationCode, UiStyle.COLOR_LINK, UiStyle.SIZE_GAP_L);
		authcodeField = createEditText(UiStrings.verificationCode, landscape ? 0.368F : 0.345F, UiHelper.INPUT_NUMBER, UiStyle.SIZE_GAP_L, false);
		
		authcodeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phone = usernameField.getText().toString();
				
				// A code is requested only for a number that is present and passes
				// LoginManager.isPhoneValid; otherwise only a toast appears and no countdown
				// starts.
				if(TextUtils.isEmpty(phone)) {
					UiHelper.showToastMessage(mContext, "请输入手机号码");
					return;
				} 
				if(!LoginManager.isPhoneValid(phone)) {
					UiHelper.showToastMessage(mContext, "请输入正确的手机号码");
					return;
				}
				
				// With the channel flag set, ImgCodeView gets the number, the "2" marker and
				// mHandler, and no countdown starts here. Otherwise the countdown starts at 60
				// before the SMS request goes out, so the button is already disabled while the
				// reply is pending.
				if(SdkManager.getInstance().isChannelOne()) {
					dispatchViewClick(new ImgCodeView(mContext, phone, "2", mHandler));
				} else {
					countdown = 60;
					startCountdown();
					sendSmsCode(phone);
				}
			}
		});
		
		LinearLayout authcodeRow = createFormRowWithWidth(authcodeField, authcodeButton, 0.25F);
		
		authcodeLayout.addView(createAlignedLinearLayout(UiScale.Alignment.ALIGN_CENTER, true, 30, authcodeContLayout, authcodeRow));
		authcodeLayout.getLayoutParams().width = dialogWidth;
		
		return authcodeLayout;
	}
	
	private LinearLayout getPwdLayout() {
		LinearLayout pwdLayout = createLinearLayout(false, false, Gravity.CENTER_VERTICAL, 0);
		
		ImageView pwdView = new ImageView(mContext);
		pwdView.setImageDrawable(getDrawable("bq_password_logo"));
		
		passwordField = createEditText(UiStrings.setPasswordHint, 0.6F, UiHelper.INPUT_PASSWORD, UiStyle.SIZE_GAP_L, false);
		
		final ImageView pwdShowView = new ImageView(mContext);
		pwdShowView.setImageDrawable(getDrawable("bq_hide_pwd_logo"));
		pwdShowView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap flips passwordVisible and swaps both the icon and the transformation
				// between plain and masked text.
				passwordVisible = !passwordVisible;
				String pwdStr = passwordField.getText().toString();
				
				if (passwordVisible) {
					pwdShowView.setImageDrawable(getDrawable("bq_show_pwd_logo"));
					passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					pwdShowView.setImageDrawable(getDrawable("bq_hide_pwd_logo"));
					passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}

				// Puts the cursor back at the end once the transformation is swapped; the text
				// itself does not change, so the length read earlier still holds.
				passwordField.setSelection(pwdStr.length());
			}
		});
		
		LinearLayout pwdContLayout = createAlignedLinearLayout(UiScale.Alignment.ALIGN_SPREAD, true, 30, pwdView, passwordField, pwdShowView);
		pwdContLayout.getLayoutParams().width = dialogWidth;
		pwdLayout.addView(pwdContLayout);
		
		return pwdLayout;
	}
	
	/**
	 * A null or empty errorMessage hides the block and resets the line. Otherwise the block is
	 * shown, the given line turns the error colour and the label takes the message.
	 */
	private void showError(LinearLayout errorLayout, LinearLayout errorLine, TextView errorTextView) {
		if (errorMessage == null || errorMessage.length() == 0) {
			errorLayout.setVisibility(View.GONE);
			errorLine.setBackgroundColor(UiStyle.COLOR_DISABLED);
			return;
		}
		
		errorLayout.setVisibility(View.VISIBLE);
		errorLine.setBackgroundColor(UiStyle.COLOR_ERROR_TEXT);
		errorTextView.setText(errorMessage);
	}
	
	/**
	 * On success the dialog is dismissed and the countdown keeps running. On failure the countdown
	 * stops and the button returns to its first-request label, so a new code can be asked for at
	 * once.
	 */
	private void sendSmsCode(String phone) {
		UserApi.sendSmsCode(phone, "", new ResultCallback() {
			@Override
			public void onSuccess(Object obj) {
				dismissDialog();
				UiHelper.showToastMessage(mContext, "");
			}
			
			@Override
			public void onFailure(int code, String msg) {
				stopCountdown();
				authcodeButton.setText(UiStrings.getVerificationCode);
				authcodeButton.setTextColor(UiStyle.COLOR_LINK);
				dismissDialog();
				UiHelper.showToastMessage(mContext, msg);
			}
		});
	}
	
	/**
	 * Parameters arrive as phone, password, code, while both registration calls take phone, code,
	 * password. The loading dialog stays up through both network steps: registration, then a login
	 * with the same number and password.
	 */
	private void register(final String phone, final String password, String authcode) {
		showLoadingDialog(UiStrings.processing,false);
		
		if(SdkManager.getInstance().isChannelOne()) {
			AccountApi.registerAccount(phone, authcode, password, new MessageCallback() {
				
				@Override
				public void onFailure(String errorMsg) {
					dismissDialog();
					UiHelper.showToastMessage(mContext, errorMsg);
				}
				
				@Override
				public void onSuccess(String okMsg) {
					// The channel-flag path logs in with marker "2". The same marker goes to
					// saveLastUsername and clearLastPassword, so all three refer to the same
					// entry.
					LoginManager.getInstance().login(phone, password, "2", "", new ResultCallback() {

						@Override
						public void onSuccess(Object result) {
							dismissDialog();
							LoginManager.getInstance().saveLastUsername(phone, "2");
				            LoginManager.getInstance().clearLastPassword("2");
				            
				            // Reports success with code 1 and the login result's string form, then
				            // closes the view; the view still closes when no callback is set.
				            if(RegisterView.this.loginCallback != null) {
				            	RegisterView.this.loginCallback
				            	.onResult(1, result.toString(), "");
				            }
				            
				            finish();
						}
						
						@Override
						public void onFailure(int code, String msg) {
							dismissDialog();
							UiHelper.showToastMessage(mContext, msg);
						}
					});
				}
			});
		} else {
			UserApi.registerUser(phone, authcode, password, new ResultCallback() {
				
				@Override
				public void onSuccess(Object result) {
					// The cast requires registerUser to return a String. The token is saved before
					// the login starts, so it is kept even if that login fails.
					String loginToken = (String) result;
					LoginManager.getInstance().saveLastLoginToken(loginToken);
					
					//注册直接登录
					LoginManager.getInstance().login(phone, password, "1", "", new ResultCallback() {
						
						@Override
						public void onSuccess(Object result) {
							dismissDialog();
							LoginManager.getInstance().saveLastUsername(phone, "1");
				            LoginManager.getInstance().clearLastPassword("1");
				            
				            if(RegisterView.this.loginCallback != null) {
				            	RegisterView.this.loginCallback
				            	.onResult(1, result.toString(), "");
				            }
				            
				            finish();
						}
						
						@Override
						public void onFailure(int code, String msg) {
							dismissDialog();
							UiHelper.showToastMessage(mContext, msg);
						}
					});
				}
				
				@Override
				public void onFailure(int code, String msg) {
					dismissDialog();
					UiHelper.showToastMessage(mContext, msg);
				}
			});
		}
	}
	
	/**
	 * Decrements first, so starting from 60 the first tick, one second in, shows 59. The 60th tick
	 * reaches 0, restores the resend label and stops the timer, so the label counts from 59 down
	 * to 1.
	 */
	protected void tickCountdown() {
        countdown--;
        
        if(countdown > 0) {
        	String countdownStr = countdown + "";
	        authcodeButton.setText(countdownStr);
	        authcodeButton.setTextSize(UiStyle.SIZE_PAD_M);
	        authcodeButton.setTextColor(UiStyle.COLOR_DISABLED_2);
        } else {
        	authcodeButton.setText(UiStrings.resendVerificationCode);
        	authcodeButton.setTextColor(UiStyle.COLOR_LINK);
        	stopCountdown();
        }
    }
	
	/**
	 * Disables the button first so taps cannot schedule the task again while it runs. The first
	 * tick fires one second after scheduling, then one every second.
	 */
	protected void startCountdown()
    {
		authcodeButton.setEnabled(false);
		if(timer == null)
		{
			// Timer(true) runs its thread as a daemon, so the thread does not keep the process
			// alive.
			timer = new Timer(true);
		}
		
		if(timerTask == null)
		{
			timerTask = new TimerTask()
	        {
	            @Override
	            public void run()
	            {
	                // The task runs on the Timer's own thread, so it only posts a message and
	                // tickCountdown runs on the main looper.
	                mHandler.sendEmptyMessage(MSG_COUNTDOWN_TICK);
	            }
	        };
		}
		timer.schedule(timerTask, 1000,1000);
    }
    protected void stopCountdown()
    {
    	// Re-enables the button whether or not a countdown was running, which lets submit and
    	// failed requests use this to reset the button.
    	authcodeButton.setEnabled(true);
    	if(timer != null)
		{
			timer.cancel();
			timer = null;
		}
		if(timerTask != null)
		{
			timerTask.cancel();
			timerTask=null;
		}
    }
}
