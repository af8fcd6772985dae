/*
 * Builds a login form with a username row, a masked password row with a show/hide toggle and an
 * authorize-and-login button, prefilled from credentials saved under login type "2". The
 * constructor reads the login callback from SdkManager and computes contentWidth before calling
 * layoutByOrientation, and the row builders size their rows and dividers from that width.
 * getMainView calls getUsernameLayout and getPwdLayout first, because they assign usernameInput
 * and passwordInput, and only then fills those fields from LoginManager. A click that passes
 * validation goes to loginAccount, which calls LoginManager.login; on success it saves both
 * credentials, reports to the callback and closes the view, and on failure it only shows the
 * message.
 */
package com.alvilia.sdk.ui;

import android.content.Context;
import android.graphics.Color;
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

import com.alvilia.core.callback.ResultCallback;
import com.alvilia.core.ui.UiScale.Alignment;
import com.alvilia.core.utils.UiHelper;
import com.alvilia.sdk.api.DomeGameApi;
import com.alvilia.sdk.common.UiStyle;
import com.alvilia.sdk.internal.LoginManager;
import com.alvilia.sdk.internal.SdkManager;

public class LoginQBaoView extends BaseView {
	/**
	 * Static, so it is shared by every instance and overwritten by each constructor; it is
	 * computed before layoutByOrientation is called.
	 */
	private static int contentWidth = 0; // 输入框长度
	private EditText usernameInput;
	private EditText passwordInput;
	/**
	 * Tracks the show/hide toggle; it starts false to match the masked password field and the hide
	 * icon.
	 */
	private boolean passwordVisible = false;
	private DomeGameApi.ILoginCallback loginCallback;
	
	public LoginQBaoView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);		
		loginCallback = SdkManager.getInstance().getLoginCallback();
		// 88% of the orientation's base width; for example, a base width of 600 gives (int) 528.0
		// = 528 for each input row and divider.
		contentWidth = (int) ((landscape ? UiStyle.WIDTH_LANDSCAPE : UiStyle.WIDTH_PORTRAIT) * 0.88f);
		layoutByOrientation();
	}
	
	@Override
    protected LinearLayout getContView() {
    	LinearLayout view = super.getContView();
    	((LayoutParams)view.getLayoutParams()).height = LayoutParams.WRAP_CONTENT;
    	return view;
	}

	@Override
	protected RelativeLayout getTitleView() {
		// The close listener only calls finish(), so leaving this way sends nothing to
		// loginCallback.
		return createTitleBar("钱宝账户登录", true, false, false, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected LinearLayout getMainView() {
		LinearLayout mainLayout = createLinearLayout(true, true, Gravity.CENTER_HORIZONTAL, 0);
		mainLayout.setPadding(UiStyle.SIZE_PADDING, 0, UiStyle.SIZE_PADDING, UiStyle.SIZE_PADDING);
		mainLayout.setBackgroundColor(Color.WHITE);
		//增加输入账号
		mainLayout.addView(getUsernameLayout());
		// A one-pixel divider under the username row, stretched to contentWidth so it lines up
		// with the row above.
		LinearLayout usernameLine = createSizedLayout(true, UiStyle.COLOR_DISABLED, 1);
		usernameLine.getLayoutParams().width = contentWidth;
		mainLayout.addView(usernameLine);
		//增加输入密码
		mainLayout.addView(getPwdLayout());
		LinearLayout pwdLine = createSizedLayout(true, UiStyle.COLOR_DISABLED, 1);
		pwdLine.getLayoutParams().width = contentWidth;
		mainLayout.addView(pwdLine);
		//增加空白间距
		mainLayout.addView(createSizedLayout(true, Color.TRANSPARENT, UiStyle.SIZE_S));
		//获取上一次登录保存的账号密码数据
		String lastName = LoginManager.getInstance().getLastUsername("2");
		String lastPwd = LoginManager.getInstance().getLastPassword("2");
		// Null or empty saved values are skipped; setting the selection to the length puts the
		// cursor after the prefilled text.
		if (!TextUtils.isEmpty(lastName)) {
			usernameInput.setText(lastName);
			usernameInput.setSelection(lastName.length());
		}	
		if (!TextUtils.isEmpty(lastPwd)) {
			passwordInput.setText(lastPwd);
			passwordInput.setSelection(lastPwd.length());
			// Masking is reapplied after setText so the restored password shows as dots, which
			// matches passwordVisible being false.
			passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}	
		mainLayout.addView(createSizedLayout(true, Color.TRANSPARENT, UiStyle.SIZE_S));
		//增加登录按钮
		Button loginButton = createDefaultButton("授权并登录",UiStyle.COLOR_WHITE, UiStyle.SIZE_GAP_XL, 0.88f);	
		loginButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks stop at the first failure: empty username, then empty password, then
				// LoginManager.isPasswordValid. Unlike LoginView, the username format is not
				// checked here.
				final String username = usernameInput.getText().toString();
				final String password = passwordInput.getText().toString();
				if (TextUtils.isEmpty(username)) {
					UiHelper.showToastMessage(mContext, "请输入手机号码");
				} else if (TextUtils.isEmpty(password)){
					UiHelper.showToastMessage(mContext, "请输入密码");
				} else if(!LoginManager.isPasswordValid(password)){
					UiHelper.showToastMessage(mContext, "请输入正确的密码");
				} else {
					final String loginType = "2";
					loginAccount(username, password, loginType);
				}
			}
		});
		mainLayout.addView(loginButton);		
		//增加空白间距
		mainLayout.addView(createSizedLayout(true, Color.TRANSPARENT, UiStyle.SIZE_L4));
		//增加提示信息
		TextView mainTv = createTextView("该应用将访问你的公开资料，好友信息等。", UiStyle.COLOR_DISABLED, UiStyle.COLOR_DISABLED,
				UiStyle.SIZE_GAP_S);
		mainLayout.addView(mainTv);		
		return mainLayout;
	}	
	
	/**
	 * 设置账户输入布局
	 */
	private LinearLayout getUsernameLayout() {
		// Assigns usernameInput as a side effect, so it must run before getMainView prefills the
		// field.
		LinearLayout mainLayout = createLinearLayout(false, false, Gravity.CENTER_VERTICAL, 0);
		//图标
		ImageView usernameLogo = new ImageView(mContext);
		usernameLogo.setImageDrawable(getDrawable("bq_username_logo"));
		//账号输入
		usernameInput = createEditText("手机号/邮箱/用户名", 0.6f, UiHelper.INPUT_NORMAL, UiStyle.SIZE_GAP_L, false);
		//增加清除图片
		final ImageView clearImage = new ImageView(mContext);
		clearImage.setImageDrawable(getDrawable("bq_clear_name_logo"));
		clearImage.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {		
				//清除用户名
				usernameInput.setText("");
			}
		});
		
		// Only onTextChanged does any work. It shows the clear icon while the field has text and
		// hides it as INVISIBLE once empty, which keeps its space so the row does not shift.
		TextWatcher watcher = new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(usernameInput.getText().toString().length() > 0){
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
		usernameInput.addTextChangedListener(watcher);
		
		LinearLayout linearLayout = createAlignedLinearLayout(Alignment.ALIGN_SPREAD, true, 30, usernameLogo, usernameInput,
				clearImage);		
		linearLayout.getLayoutParams().width = contentWidth;
		mainLayout.addView(linearLayout);
		
		//根据输入框是否输入内容来调整中间清除用户名icon是否可见
		mainLayout.getLayoutParams().width = contentWidth;		
		// The watcher fires only on later edits, so the empty starting state is set by hand here;
		// the prefill in getMainView then triggers the watcher and shows the icon.
		if(usernameInput.getText().toString().length() <= 0){
			clearImage.setVisibility(View.INVISIBLE);
		}
		return mainLayout;
	}
	
	/**
	 * 设置密码输入布局
	 */
	private LinearLayout getPwdLayout() {
		LinearLayout mainLayout = createLinearLayout(false, false, Gravity.CENTER_VERTICAL, 0);
		//图标
		ImageView psdLogo = new ImageView(mContext);
		psdLogo.setImageDrawable(getDrawable("bq_password_logo"));
		//密码输入
		passwordInput = createEditText("密码", 0.6f, UiHelper.INPUT_PASSWORD, UiStyle.SIZE_GAP_L, false);
		//隐藏密码
		final ImageView hidePsdImage = new ImageView(mContext);
		hidePsdImage.setImageDrawable(getDrawable("bq_hide_pwd_logo"));
		hidePsdImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//显示/隐藏密码
				passwordVisible = !passwordVisible;
				String pwdContent = passwordInput.getText().toString();
				if (passwordVisible) {
					hidePsdImage.setImageDrawable(getDrawable("bq_show_pwd_logo"));
					passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					hidePsdImage.setImageDrawable(getDrawable("bq_hide_pwd_logo"));
					passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}

				// Puts the cursor back at the end after the display change, using the length read
				// before the switch.
				passwordInput.setSelection(pwdContent.length());
			}
		});
		
		LinearLayout linearLayout = createAlignedLinearLayout(Alignment.ALIGN_SPREAD, true, 30, psdLogo, passwordInput,
				hidePsdImage);
		linearLayout.getLayoutParams().width = contentWidth;
		mainLayout.addView(linearLayout);		
		return mainLayout;
	}
	
	/**
	 * 通过连接钱宝登录
	 */
	private void loginAccount(final String username, final String password, final String loginType) {
		showLoadingDialog("正在处理...", false);
		// An empty verification code is passed because this view has no code field; the loading
		// dialog is dismissed in both callback branches.
		LoginManager.getInstance().login(username, password, loginType, "", new ResultCallback() {			
			@Override
			public void onSuccess(Object s) {
				// The username and password are both saved on every success, because this view has
				// no remember option.
				dismissDialog();
				LoginManager.getInstance().saveLastUsername(username, loginType);// 保存最近一次登录成功的用户名
				LoginManager.getInstance().saveLastPassword(password, loginType);// 保存密码
				if (loginCallback != null) {
					// Reports code 1 with the result object's string form; the callback is
					// optional.
					loginCallback.onResult(1, s.toString(), "");
				}
				// finish() runs only on success; after a failure the form stays open for another
				// try.
				finish();
			}

			@Override
			public void onFailure(int errorCode, String message) {
				dismissDialog();
				UiHelper.showToastMessage(mContext, message);
			}
		});
	}
}
