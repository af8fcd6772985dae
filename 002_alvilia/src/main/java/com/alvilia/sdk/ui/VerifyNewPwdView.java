/*
 * Collects a new password and sends it as the last step of a password reset, using a map of values
 * from an earlier step. The confirm button rejects an empty or invalid password with a toast, then
 * calls resetPassword. With SdkManager's channel flag set, a username lookup on the map's
 * loginName runs first and its result feeds AccountApi.resetLoginPwd. Otherwise the whole map goes
 * to UserApi.resetPassword. Either success saves the login name, clears the saved password and
 * login token, and opens LoginView.
 */
package com.alvilia.sdk.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alvilia.core.callback.MessageCallback;
import com.alvilia.core.callback.ResultCallback;
import com.alvilia.core.ui.UiScale;
import com.alvilia.core.utils.UiHelper;
import com.alvilia.sdk.common.UiStrings;
import com.alvilia.sdk.common.UiStyle;
import com.alvilia.sdk.internal.LoginManager;
import com.alvilia.sdk.internal.SdkManager;
import com.alvilia.sdk.api.AccountApi;
import com.alvilia.sdk.api.UserApi;

import java.util.HashMap;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class VerifyNewPwdView extends BaseView {
	/**
	 * Static and recomputed by each constructor as 88% of the orientation's base width; the
	 * password row and its underline take their width from it.
	 */
	private static int dialogWidth = 0;
	
	private EditText passwordField;
	private boolean passwordVisible = false;
	
	/**
	 * Static, so each new instance replaces the map for every instance. The map should hold
	 * "loginName", and "smsToken" for the channel path, because HashMap.get yields null for a
	 * missing key.
	 */
	private static HashMap<String, String> params;
	
	public VerifyNewPwdView(Context context, HashMap<String, String> params) {
		super(context);
		
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);
		VerifyNewPwdView.params = params;
		
		dialogWidth = (int)((landscape ? UiStyle.WIDTH_LANDSCAPE : UiStyle.WIDTH_PORTRAIT) * 0.88F);
		
		layoutByOrientation();
	}
	
	protected LinearLayout getContView() {
		LinearLayout contView = super.getContView();
		LinearLayout.LayoutParams cParams = (LinearLayout.LayoutParams)contView.getLayoutParams();
		
		cParams.height = LayoutParams.WRAP_CONTENT;
		
		return contView;
	}
	
	protected RelativeLayout getTitleView() {
		return createTitleBar(UiStrings.forgotPasswordLabel, true, false, false, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VerifyNewPwdView.this.finish();
			}
		});
	}
	
	protected LinearLayout getMainView() {
		LinearLayout mainView = createLinearLayout(true, true, Gravity.CENTER_HORIZONTAL, 0);
		mainView.setPadding(UiStyle.SIZE_XXL, 0, UiStyle.SIZE_XXL, UiStyle.SIZE_XXL);
		mainView.setBackgroundColor(Color.WHITE);
		
		mainView.addView(getPwdLayout());
		
		// A 1-pixel line dialogWidth wide; nothing recolours it, and errors on this screen appear
		// only as toasts.
		final LinearLayout pwdUnderlineLayout = createSizedLayout(true, UiStyle.COLOR_DISABLED, 1);
		pwdUnderlineLayout.getLayoutParams().width = dialogWidth;
		mainView.addView(pwdUnderlineLayout);
		
		mainView.addView(createSizedLayout(true, Color.TRANSPARENT, UiStyle.SIZE_L4));
		Button confirmButton = createDefaultButton(UiStrings.confirmLabel, UiStyle.COLOR_WHITE, UiStyle.SIZE_XL_PLACEHOLDER_MD, 0.88F);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String pwd = passwordField.getText().toString();
				
				if(TextUtils.isEmpty(pwd)) {
					UiHelper.showToastMessage(mContext, UiStrings.enterNewPassword);
					return;
				} else if(!LoginManager.isPasswordValid(pwd)) {
					UiHelper.showToastMessage(mContext, "请输入正确的密码");
					return;
				}
				
				resetPassword(params, passwordField.getText().toString());
			}
		});
		mainView.addView(confirmButton);
		
		return mainView;
	}
	
	private LinearLayout getPwdLayout() {
		LinearLayout pwdLayout = createLinearLayout(false, false, Gravity.CENTER_VERTICAL, 0);
		
		ImageView pwdView = new ImageView(mContext);
		pwdView.setImageDrawable(getDrawable("bq_password_logo"));
		
		passwordField = createEditText(UiStrings.enterNewPassword, 0.6F, UiHelper.INPUT_PASSWORD, UiStyle.SIZE_GAP_L, false);
		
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

				// Puts the cursor back at the end after the swap; the text is unchanged, so the
				// length read earlier still holds.
				passwordField.setSelection(pwdStr.length());
			}
		});
		
		LinearLayout pwdContLayout = createAlignedLinearLayout(UiScale.Alignment.ALIGN_SPREAD, true, 30, pwdView, passwordField, pwdShowView);
		pwdContLayout.getLayoutParams().width = dialogWidth;
		pwdLayout.addView(pwdContLayout);
		
		return pwdLayout;
	}
	
	/**
	 * The loading dialog stays up until the last call answers; every failure path dismisses it and
	 * toasts the message.
	 */
	private void resetPassword(final HashMap<String, String> params, final String password) {
		showLoadingDialog(UiStrings.processing, false);

		if(SdkManager.getInstance().isChannelOne()) {
			AccountApi.getUsername(params.get("loginName"), new ResultCallback() {

				@Override
				public void onSuccess(Object result) {
					// The lookup result's string form becomes the second argument, between the
					// map's loginName and its smsToken.
					AccountApi.resetLoginPwd(params.get("loginName"), result.toString(), params.get("smsToken"), password, new MessageCallback() {

						@Override
						public void onFailure(String errorResult) {
							dismissDialog();
							UiHelper.showToastMessage(mContext, errorResult);
						}

						@Override
						public void onSuccess(String okResult) {
							dismissDialog();
							// Uses marker "2" for both the saved name and the cleared password,
							// and also clears the saved login token.
							LoginManager.getInstance().saveLastUsername(params.get("loginName"), "2");
				            LoginManager.getInstance().clearLastPassword("2");
				            LoginManager.getInstance().clearLastLoginToken();
				            
				            // Success opens a fresh LoginView instead of closing this view.
				            dispatchViewClick(new LoginView(mContext));
						}
					});
				}

				@Override
				public void onFailure(int code, String msg) {
					dismissDialog();
					UiHelper.showToastMessage(mContext, msg);
				}
			});
		} else {
			// This path sends the whole map along with the new password.
			UserApi.resetPassword(params, password, new MessageCallback() {

				@Override
				public void onFailure(String errorResult) {
					dismissDialog();
					UiHelper.showToastMessage(mContext, errorResult);
				}

				@Override
				public void onSuccess(String okResult) {
					dismissDialog();
					// Uses marker "1" here, matching the marker the registration flow uses on this
					// path.
					LoginManager.getInstance().saveLastUsername(params.get("loginName"), "1");
		            LoginManager.getInstance().clearLastPassword("1");
		            LoginManager.getInstance().clearLastLoginToken();
		            
		            dispatchViewClick(new LoginView(mContext));
				}
			});
		}
	}
}
