/*
 * Builds the main phone-number login form. It has username and password rows with clear and
 * show/hide icons, an image-code row, a remember-password checkbox, a forgot-password link, a
 * login button and register links. SdkManager.isChannelOne() decides the title, which saved
 * credentials ("2" or "1") fill the fields, the login type sent, and whether the code row and the
 * LoginQBaoView link are built. The row builders assign the input fields that getMainView then
 * prefills and the click handler reads. loginWithPicCode sends the login through LoginManager. On
 * success it saves or clears the password according to the checkbox and closes; on error code 2035
 * it reveals the code row and fetches an image through loadPicCode.
 */
package com.alvilia.sdk.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvilia.core.callback.ResultCallback;
import com.alvilia.core.ui.UiScale.Alignment;
import com.alvilia.core.utils.CodecUtils;
import com.alvilia.core.utils.UiHelper;
import com.alvilia.sdk.R;
import com.alvilia.sdk.api.DomeGameApi;
import com.alvilia.sdk.common.UiStyle;
import com.alvilia.sdk.internal.LoginManager;
import com.alvilia.sdk.internal.SdkManager;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class LoginView extends BaseView {
	/**
	 * Static, so it is shared by all instances and overwritten by each constructor before
	 * layoutByOrientation is called.
	 */
	private static int contentWidth = 0; // 输入框长度
	private EditText usernameInput; // 用户名编辑框
	private EditText passwordInput; // 密码编辑框
	private EditText picCodeInput; // 验证码编辑框
	/**
	 * Holds the code row and its divider. It stays null on channel one, which is why the failure
	 * handler checks it before use.
	 */
	private LinearLayout picCodeLayout;
	private boolean passwordVisible = false; // 密码可见
	private DomeGameApi.ILoginCallback loginCallback;
	private ImageView picCodeImage; // 验证码图片
	LinearLayout bottomLayout;

	public LoginView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);		
		loginCallback = SdkManager.getInstance().getLoginCallback();
		// 88% of the orientation's base width; for example, 600 gives 528, the width used by every
		// row, divider and image size below.
		contentWidth = (int) ((landscape ? UiStyle.WIDTH_LANDSCAPE : UiStyle.WIDTH_PORTRAIT) * 0.88f);
		layoutByOrientation();
		bottomLayout = (LinearLayout) findViewWithTag("底部布局");
	}
	
	@Override
    protected LinearLayout getContView() {
    	LinearLayout view = super.getContView();
    	((LayoutParams)view.getLayoutParams()).height = LayoutParams.WRAP_CONTENT;
    	return view;
	}
	
	/**
	 * 标题视图
	 */
	@Override
	protected RelativeLayout getTitleView() {
		// Channel one gets its own title; the title bar is built with a null click listener.
		String title = SdkManager.getInstance().isChannelOne() ? "宝玩应用商店" : "星澜账号登录";
		return createTitleBar(title, false, false, false, null);
	}

	@Override
	protected LinearLayout getMainView() {
		LinearLayout mainLayout = createLinearLayout(true, true, Gravity.CENTER_HORIZONTAL, 0);
		mainLayout.setPadding(UiStyle.SIZE_PADDING, 0, UiStyle.SIZE_PADDING, UiStyle.SIZE_PADDING);
		mainLayout.setBackgroundColor(Color.WHITE);
		//增加输入账号
		mainLayout.addView(getUsernameLayout());
		LinearLayout usernameLine = createSizedLayout(true, UiStyle.COLOR_DISABLED, 1);
		usernameLine.getLayoutParams().width = contentWidth;
		mainLayout.addView(usernameLine);
		//增加输入密码
		mainLayout.addView(getPwdLayout());
		LinearLayout pwdLine = createSizedLayout(true, UiStyle.COLOR_DISABLED, 1);
		pwdLine.getLayoutParams().width = contentWidth;
		mainLayout.addView(pwdLine);
		//判断是否通过钱宝进行登录
		if(!SdkManager.getInstance().isChannelOne()){
			//第一次登录隐藏图片验证码
			picCodeLayout = createLinearLayout(true, true, Gravity.CENTER_HORIZONTAL, 0);
			picCodeLayout.addView(getPicLayout());
			LinearLayout picCodeLine = createSizedLayout(true, UiStyle.COLOR_DISABLED, 1);
			picCodeLine.getLayoutParams().width = contentWidth;
			picCodeLayout.addView(picCodeLine);
			picCodeLayout.setVisibility(View.GONE);
			mainLayout.addView(picCodeLayout);
		}
		//增加空白间距
		mainLayout.addView(createSizedLayout(true, Color.TRANSPARENT, UiStyle.SIZE_M));
		//增加记住密码
		final CheckBox rememberCb = new CheckBox(mContext);
		rememberCb.setLayoutParams(new LayoutParams(UiStyle.SIZE_XL2, UiStyle.SIZE_XL2));
		// The default check mark is replaced by a transparent drawable and the state is drawn as
		// the background instead, so the listener below must swap bq_checked and bq_unchecked
		// itself.
		rememberCb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));// 清空默认背景
		rememberCb.setBackgroundDrawable(getDrawable("bq_checked"));// 选中时图片
		// Because the box starts checked, the password is remembered unless the user unticks it.
		rememberCb.setChecked(true); // 默认选中
		rememberCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rememberCb.setBackgroundDrawable(getDrawable("bq_checked"));
				} else {
					rememberCb.setBackgroundDrawable(getDrawable("bq_unchecked"));
				}
			}
		});
		
		TextView rememberText = createDefaultTextView("记住密码", UiStyle.COLOR_DISABLED, UiStyle.SIZE_PAD_L);		
		LinearLayout rememberLayout = createAlignedLinearLayout(Alignment.ALIGN_LEFT, false, UiStyle.SIZE_XXS, rememberCb,
				rememberText);
		rememberLayout.setGravity(Gravity.CENTER_VERTICAL);		
		//忘记密码
		TextView forgetPsdText = createTextView("忘记密码", UiStyle.COLOR_LINK, UiStyle.COLOR_LINK,
				UiStyle.SIZE_PAD_L);
		forgetPsdText.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String username = usernameInput.getText().toString();
				// Only a value that passes isPhoneValid is carried over to ForgotPwdView; anything
				// else opens it with an empty string.
				if (LoginManager.isPhoneValid(username)) {
					dispatchViewClick(new ForgotPwdView(mContext, username));
				} else {
					dispatchViewClick(new ForgotPwdView(mContext, ""));
				}
			}
		});
		
		LinearLayout rememberAndForgetPwd = createAlignedLinearLayout(Alignment.ALIGN_ENDS_BOTH, true, 0, rememberLayout,
				forgetPsdText);
		((LayoutParams) rememberAndForgetPwd.getLayoutParams()).width = contentWidth;
		mainLayout.addView(rememberAndForgetPwd);		
		//增加空白间距
		mainLayout.addView(createSizedLayout(true, Color.TRANSPARENT, UiStyle.SIZE_XL2));
		//获取上一次登录保存的账号密码数据
		String lastName = null;
		String lastPwd = null;
		// The saved-credential key follows the channel: "2" on channel one (the key LoginQBaoView
		// also uses) and "1" otherwise, matching the loginType sent on click.
		if (SdkManager.getInstance().isChannelOne()) {
			lastName = LoginManager.getInstance().getLastUsername("2");
			lastPwd = LoginManager.getInstance().getLastPassword("2");
		} else {
			lastName = LoginManager.getInstance().getLastUsername("1");
			lastPwd = LoginManager.getInstance().getLastPassword("1");
		}
		//将获取的数据放入编辑框中
		if (!TextUtils.isEmpty(lastName)) {
			usernameInput.setText(lastName);
			usernameInput.setSelection(lastName.length());
		}
				
		if (!TextUtils.isEmpty(lastPwd)) {
			passwordInput.setText(lastPwd);
			passwordInput.setSelection(lastPwd.length());
			rememberCb.setChecked(true);
		}
		//增加登录按钮
		Button loginButton = createDefaultButton("登录", UiStyle.COLOR_WHITE, UiStyle.SIZE_GAP_XL, 0.88f);
				
		loginButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String username = usernameInput.getText().toString();
				final String password = passwordInput.getText().toString();
				// Checks stop at the first failure: empty username, a length other than exactly 11
				// characters (so a 10-digit entry is rejected), empty password, then
				// isPasswordValid. Only after all of these pass is the channel branch chosen.
				if (TextUtils.isEmpty(username)) {
					UiHelper.showToastMessage(mContext, "请输入手机号码");
				} else if(username.length() != 11){
					UiHelper.showToastMessage(mContext, "请输入正确的手机号码");
				} else if (TextUtils.isEmpty(password)){
					UiHelper.showToastMessage(mContext, "请输入密码");
				} else if(!LoginManager.isPasswordValid(password)){
					UiHelper.showToastMessage(mContext, "请输入正确的密码");
				} else if(SdkManager.getInstance().isChannelOne()) {
					String loginType = "2";
					// Channel one has no code row, so an empty code is sent.
					loginWithPicCode(username, password, loginType, rememberCb.isChecked(), "");
				} else {
					// picCode falls back to an empty string when picCodeInput reports GONE or
					// holds no text.
					String picCode = picCodeInput.getVisibility() == View.GONE ? "" : picCodeInput
							.getText().toString();
					picCode = TextUtils.isEmpty(picCode) ? "" : picCode;
					String loginType = "1";
					loginWithPicCode(username, password, loginType, rememberCb.isChecked(), picCode);
				}
			}
		});
		mainLayout.addView(loginButton);
		//增加填充间距
		mainLayout.addView(createSizedLayout(true, Color.TRANSPARENT, UiStyle.SIZE_L));
		//增加注册选项
		mainLayout.addView(getRegisterLayout());
		return mainLayout;

	}

	/**
	 * 设置账户输入布局
	 */
	private LinearLayout getUsernameLayout() {
		LinearLayout mainLayout = createLinearLayout(false, false, Gravity.CENTER_VERTICAL, 0);
		//图标
		ImageView usernameLogo = new ImageView(mContext);
		usernameLogo.setImageDrawable(getDrawable("bq_username_logo"));
		//输入
		usernameInput = createEditText("手机号", 0.6f, UiHelper.INPUT_NUMBER, UiStyle.SIZE_GAP_L, false);
		// The field is still empty here, so this puts the cursor at 0; the prefill in getMainView
		// moves it later.
		usernameInput.setSelection(usernameInput.getText().length());
		usernameInput.setCursorVisible(true);
		//增加清除图片
		final ImageView clearImage = new ImageView(mContext);
		clearImage.setImageDrawable(getDrawable("bq_clear_name_logo"));
		clearImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//清除输入数据
				usernameInput.setText("");
			}
		});
		
		// Shows the clear icon while there is text and hides it as INVISIBLE when empty, which
		// keeps the icon's space so the row layout stays fixed.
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
		LinearLayout line = createAlignedLinearLayout(Alignment.ALIGN_SPREAD, true, 30, usernameLogo, usernameInput,
				clearImage);
		line.getLayoutParams().width = contentWidth;
		mainLayout.addView(line);
		//根据输入框是否输入内容来调整中间清除用户名icon是否可见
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
		passwordInput.setSelection(passwordInput.getText().length());
		passwordInput.setCursorVisible(true);
		//隐藏/显示密码
		final ImageView hidePsdImage = new ImageView(mContext);
		hidePsdImage.setImageDrawable(getDrawable("bq_hide_pwd_logo"));
		// passwordVisible is a field, so the toggle state lasts across clicks; it starts false to
		// match the masked field and the hide icon.
		hidePsdImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//隐藏/显示密码逻辑
				passwordVisible = !passwordVisible;
				//保存当前的密码字符串,用于重新设置光标的位置
				String pwdContent = passwordInput.getText().toString();
				if (passwordVisible) {
					hidePsdImage.setImageDrawable(getDrawable("bq_show_pwd_logo"));
					passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					hidePsdImage.setImageDrawable(getDrawable("bq_hide_pwd_logo"));
					passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				//将光标的位置设置在密码字符串尾部
				passwordInput.setSelection(pwdContent.length());
			}
		});
		LinearLayout line = createAlignedLinearLayout(Alignment.ALIGN_SPREAD, true, 30, psdLogo, passwordInput,
				hidePsdImage);
		line.getLayoutParams().width = contentWidth;
		mainLayout.addView(line);
		// Unlike getUsernameLayout, the outer layout here is also pinned to contentWidth.
		mainLayout.getLayoutParams().width = contentWidth;
		return mainLayout;
	}

	/**
	 * 验证码布局
	 */
	private LinearLayout getPicLayout() {
		LinearLayout mainLayout = createLinearLayout(false, false, Gravity.CENTER_VERTICAL, 0);
		// 验证码图标
		ImageView psdLogo = new ImageView(mContext);
		psdLogo.setBackgroundResource(R.drawable.bq_pic_code_logo);
		// The code input's width scale depends on orientation: 0.368 in landscape and 0.345 in
		// portrait.
		float editScale = landscape ? 0.368f : 0.345f;
		picCodeInput = createEditText("验证码", editScale, UiHelper.INPUT_NORMAL, UiStyle.SIZE_GAP_L, false);
		//验证码图片
		picCodeImage = new ImageView(mContext);
		picCodeImage.setImageDrawable(getDrawable("bq_default_pic_code"));
		// The image is sized from contentWidth at 3:1; for example, contentWidth 528 gives (int)
		// 158.4 = 158 wide and (int) 52.8 = 52 high.
		picCodeImage.setLayoutParams(new LayoutParams((int) (0.3 * contentWidth), (int) (0.1 * contentWidth)));
		picCodeImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap requests a fresh code image into the same view.
				loadPicCode(picCodeImage);
			}
		});
		LinearLayout line = createFormRowWithIcon(picCodeInput, picCodeImage, 0.24f);
		mainLayout.addView(createAlignedLinearLayout(Alignment.ALIGN_CENTER, true, 35, psdLogo, line));
		mainLayout.getLayoutParams().width = contentWidth;
		return mainLayout;
	}

	/**
	 * 注册布局
	 */
	private LinearLayout getRegisterLayout() {
		LinearLayout registerLayout = createLinearLayout(true, true, Gravity.CENTER_HORIZONTAL, 0);
		// Channel one gets only the register link. Other channels also get a link that opens
		// LoginQBaoView, placed in one row with the register link.
		if (SdkManager.getInstance().isChannelOne()) {
			//快速注册
			TextView registButton = createClickableTextView("快速注册", UiStyle.COLOR_LINK, UiStyle.COLOR_LINK,
					UiStyle.SIZE_GAP_S, new OnClickListener() {
						@Override
						public void onClick(View v) {
							dispatchViewClick(new RegisterView(mContext));
						}
					});
			registerLayout.addView(createSizedLayout(true, Color.TRANSPARENT, UiStyle.SIZE_M));
			//快速注册布局
			registerLayout.addView(registButton);
		} else {
			//快速注册
			TextView registButton = createClickableTextView("快速注册", UiStyle.COLOR_LINK, UiStyle.COLOR_LINK,
					UiStyle.SIZE_GAP_S, new OnClickListener() {		
						@Override
						public void onClick(View v) {
							dispatchViewClick(new RegisterView(mContext));				
						}
					});
			
			registerLayout.addView(createSizedLayout(true, Color.TRANSPARENT, UiStyle.SIZE_M));
			//图标
			ImageView psdLogo = new ImageView(mContext);
			psdLogo.setImageDrawable(getDrawable("bq_login_logo"));
			//钱宝登录
			TextView qianbaoLoginButton = createClickableTextView("钱宝账户登录", UiStyle.COLOR_LINK, UiStyle.COLOR_LINK,
					UiStyle.SIZE_GAP_S, new OnClickListener() {		
						@Override
						public void onClick(View v) {
							dispatchViewClick(new LoginQBaoView(mContext));					
						}
					});
			//钱宝登录布局
			LinearLayout loginQbLayout = createAlignedLinearLayout(Alignment.ALIGN_LEFT, false, UiStyle.SIZE_XXS, psdLogo,
						qianbaoLoginButton);			
			loginQbLayout.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout loginQbAndQuick = createAlignedLinearLayout(Alignment.ALIGN_ENDS_BOTH, true, 0, loginQbLayout,
					registButton);
			
			((LayoutParams) loginQbAndQuick.getLayoutParams()).width = contentWidth;
			registerLayout.addView(loginQbAndQuick);
		}
		return registerLayout;
	}
	
	/**
	 * 登录
	 */
	private void loginWithPicCode(final String username, final String password, final String loginType,
			final boolean remember, final String picCode) {
		// The dialog is dismissed in both callback branches before any other work.
		showLoadingDialog("正在处理...", false);
		LoginManager.getInstance().login(username, password, loginType, picCode, new ResultCallback() {
			@Override
			public void onSuccess(Object s) {
				dismissDialog();
				// 保存最近一次登录成功的用户名
				LoginManager.getInstance().saveLastUsername(username, loginType);
				// 保存密码
				if (remember) {
					LoginManager.getInstance().saveLastPassword(password, loginType);
				} else {
					LoginManager.getInstance().clearLastPassword(loginType);
				}

				if (loginCallback != null) {
					// Reports code 1 with the result's string form, but only if a callback was
					// registered.
					loginCallback.onResult(1, s.toString(), "");
				}
				// Closes only on success; failures leave the form open.
				finish();
			}

			@Override
			public void onFailure(int errorCode, String message) {
				dismissDialog();
				UiHelper.showToastMessage(mContext, message);
				// 需要图片验证码时显示验证码输入并加载图片（渠道一没有验证码输入）
				if (errorCode == 2035 && picCodeLayout != null) {
					picCodeLayout.setVisibility(View.VISIBLE);
					loadPicCode(picCodeImage);
				}
			}
		});
	}
	
	/**
	 * 加载图片验证码
	 */
	private void loadPicCode(final ImageView imageView) {
		// The result is handled as an encoded string: CodecUtils.decode turns it into bytes, and
		// BitmapFactory decodes those bytes into the image.
		LoginManager.getInstance().fetchValidateCode(new ResultCallback() {			
			@Override
			public void onSuccess(Object s) {
				if (s == null || imageView == null) {
					return;
				}
				String urlStr = (String) s;
				// If the bytes are not a valid image, decodeByteArray returns null and
				// setImageBitmap clears the view.
				final Bitmap bitmap = BitmapFactory.decodeByteArray(CodecUtils.decode(urlStr), 0, CodecUtils.decode(urlStr).length);
				// 主线程刷新UI
				parentObj.runOnUiThread(new Runnable() {
					public void run() {
						imageView.setImageBitmap(bitmap);
					}
				});
			}
			
			@Override
			public void onFailure(int errorCode, String message) {
				picCodeImage.setImageDrawable(getDrawable("bq_default_pic_code"));
			}
		});
	}
	
	/**
	 * 退出整个登录界面，并执行onResult回调
	 */
	@Override
	public void exitPage() {
		// The order is: base exit first, then code 3 with empty strings to the callback if one
		// exists, then SdkManager.exitApp(). Successful logins instead report code 1 in
		// loginWithPicCode.
		super.exitPage();
		if (loginCallback != null) {
			loginCallback.onResult(3, "", "");
		}
		SdkManager.exitApp();
	}
}
