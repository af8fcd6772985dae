/*
 * Shows a payment screen for one item and submits the payment. The constructor copies what it
 * needs from the payment JSON into instance and static fields, then builds the layout. The layout
 * has an item-and-price block with an optional balance checkbox, a trade-password field with
 * optional phone and SMS code fields, and a pay button. Sending a code starts a one-second Timer
 * whose task posts to a main-looper Handler, so tickCountdown changes the label on the UI thread
 * until it reaches zero. The pay button checks the input and calls submitPayment, whose callbacks
 * close the view and report a result code to the SDK pay callback through finishWithResult.
 */
package com.alvilia.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvilia.core.callback.ResultCallback;
import com.alvilia.core.ui.UiScale.Alignment;
import com.alvilia.core.utils.UiHelper;
import com.alvilia.sdk.R;
import com.alvilia.sdk.common.UiStyle;
import com.alvilia.sdk.common.UiStrings;
import com.alvilia.sdk.params.SdkParams;
import com.alvilia.sdk.api.UserApi;
import com.alvilia.sdk.internal.LoginManager;
import com.alvilia.sdk.internal.PayApi;
import com.alvilia.sdk.internal.SdkManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PayQBaoView extends BaseView {
	private TextView propNameText;
	private TextView propPriceText;
	private CheckBox balanceCheckBox;
	private EditText passwordInput;
	private EditText phoneInput;
	private EditText codeInput;
	private TextView sendCodeView;
	
	/**
	 * Both are non-null only while a countdown runs; stopCountdown cancels them and sets them back
	 * to null.
	 */
	private Timer countdownTimer = null;
	private TimerTask countdownTask = null;
	private static final int COUNTDOWN_SECONDS = 60;
	private int countdown;
	/**
	 * Bound to the main looper, so messages sent from the Timer thread are handled where views may
	 * be changed. The countdown message uses COUNTDOWN_SECONDS (60) as its what code, and other
	 * codes are ignored.
	 */
	private Handler mHandler = new Handler(getContext().getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COUNTDOWN_SECONDS:
				 tickCountdown();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Static, so each new instance overwrites the values left by the previous one; the layout
	 * builders read them.
	 */
	private static String propName;
	private static String propPrice;
	private static String qBaoAmount;
	
	private boolean balanceEnabled;
	private boolean smsEnabled;
	
	private String payCode;
	private static int contentWidth = 0;
	private static JSONObject payParams;
	
	public PayQBaoView(Context context,JSONObject payParams) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
        // 88% of screenHeight in landscape, otherwise of screenWidth; for example, screenWidth
        // 1080 in portrait gives (int) 950.4 = 950 pixels, which then sets the width of every
        // block.
        contentWidth = (int) ((landscape ? UiStyle.screenHeight : UiStyle.screenWidth) * 0.88F);
		PayQBaoView.payParams = payParams;
		// Only an exact 1 turns the balance option on. A missing key reads as 0 through optInt,
		// and any other value leaves the default false.
		if(payParams.optInt("useBqFlag")==1){
			balanceEnabled=true;
		}else if(payParams.optInt("useBqFlag")==0){
			balanceEnabled=false;
		}
		// Same rule for SMS verification: only msgFlag 1 adds the phone and code fields.
		if(payParams.optInt("msgFlag")==1){
			smsEnabled=true;
		}else if(payParams.optInt("msgFlag")==0){
			smsEnabled=false;
		}
		propName=payParams.optString("propName");
		propPrice=payParams.optString("propPrice");
		// A missing bqAmount reads as 0 and so becomes the string "0".
		qBaoAmount=String.valueOf(payParams.optInt("bqAmount"));
		payCode=payParams.optString("payCode");
		// Comes last because the layout builders read balanceEnabled, smsEnabled and the prop
		// fields assigned above.
		initViews();
	}

	private void initViews() {
		layoutByOrientation();
	}


	protected LinearLayout getContView() {
		LinearLayout contentView = super.getContView();
		// Makes the outer panel take the height of its content instead of a fixed height.
		contentView.getLayoutParams().height=LayoutParams.WRAP_CONTENT;
		return contentView;
	}
	
	protected RelativeLayout getTitleView() {
		// The title bar's click handler calls finish directly, not finishWithResult, so it reports
		// no result code from this class.
		return createTitleBar(UiStrings.gamePayment,true,true,false,new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	protected LinearLayout getMainView() {
		LinearLayout mainContentView = createLinearLayout(true,true, Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM, 0);
		mainContentView.setBackgroundColor(Color.TRANSPARENT);
		
		// Wraps the three blocks so the form can scroll when it is taller than the space it is
		// given.
		ScrollView scrollView = new ScrollView(mContext);
		scrollView.setBackgroundColor(Color.TRANSPARENT);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(true);
		
		LinearLayout scrollViewLayout = createLinearLayout(true,true, Gravity.CENTER_HORIZONTAL, 0);
		scrollViewLayout.setBackgroundColor(Color.WHITE);
		scrollViewLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scrollViewLayout.setPadding(UiStyle.UISIZE200, 0, UiStyle.UISIZE200, UiStyle.UISIZE210);
		scrollViewLayout.addView(getProDescLayout());
		scrollViewLayout.addView(getQBaoChargeLayout());
		scrollViewLayout.addView(getChargeBtnLayout());
		
		scrollView.addView(scrollViewLayout,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mainContentView.addView(scrollView);
		return mainContentView;
	}
	
	/*
	 * 道具信息布局
	 */
	private LinearLayout getProDescLayout(){
		LinearLayout proDescLayout = createLinearLayout(true,true, Gravity.CENTER_HORIZONTAL, 0);
		LinearLayout propNameLayout = createLinearLayout(false,true, Gravity.LEFT, 0);
		propNameText = createDefaultTextView(propName, UiStyle.COLOR_TEXT, UiStyle.UISIZE060);
		propNameLayout.addView(propNameText);
		proDescLayout.addView(propNameLayout);
		proDescLayout.addView(createSizedLayout(true,Color.TRANSPARENT, UiStyle.UISIZE010));
		proDescLayout.addView(createSizedLayout(true,UiStyle.COLOR_DISABLED, 1));
		proDescLayout.addView(createSizedLayout(true,Color.TRANSPARENT, UiStyle.UISIZE010));
		
		LinearLayout priceRowLayout = createLinearLayout(false,true, Gravity.CENTER, 0);
		TextView payableText = createDefaultTextView(UiStrings.payableAmount, UiStyle.COLOR_GRAY, UiStyle.UISIZE060);
		propPriceText = createDefaultTextView(PayApi.formatMoney(2,propPrice), UiStyle.COLOR_TEXT, UiStyle.UISIZE100);
		propPriceText.getPaint().setFakeBoldText(true);
		LinearLayout lineLayout = createLinearLayout(false, false, Gravity.BOTTOM, 0);
		lineLayout.addView(propPriceText);
		lineLayout.addView(createDefaultTextView(UiStrings.platformCoin, UiStyle.COLOR_TEXT, UiStyle.UISIZE060));
		
		LinearLayout priceLayout = createAlignedLinearLayout(
				Alignment.ALIGN_ENDS_BOTH, true, 0, payableText,lineLayout);
		priceRowLayout.addView(priceLayout);
		priceRowLayout.getLayoutParams().width = contentWidth;
		proDescLayout.addView(priceRowLayout);
		proDescLayout.addView(createSizedLayout(true,Color.TRANSPARENT, UiStyle.UISIZE010));
		
		// Built only when balanceEnabled is true; otherwise balanceCheckBox stays null, and the
		// pay handler treats that as not using the balance.
		if(balanceEnabled){
			LinearLayout balanceBlock = createLinearLayout(true,true, Gravity.CENTER_HORIZONTAL, 0);
			balanceBlock.addView(createSizedLayout(true,UiStyle.COLOR_DISABLED, 1));
			balanceBlock.addView(createSizedLayout(true,Color.TRANSPARENT, UiStyle.UISIZE040));
			LinearLayout balanceLayout = createLinearLayout(false,true, Gravity.CENTER_VERTICAL|Gravity.LEFT, 0);
			balanceCheckBox = new CheckBox(mContext);
			balanceCheckBox.setLayoutParams(new LinearLayout.LayoutParams(UiStyle.UISIZE130, UiStyle.UISIZE130));
			// The transparent button drawable hides the stock check mark, so the background image
			// alone shows the state; the listener below swaps it on each change.
			balanceCheckBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			balanceCheckBox.setBackgroundDrawable(getDrawable("bq_unchecked"));
			balanceCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						balanceCheckBox.setBackgroundDrawable(getDrawable("bq_checked"));
					}else{
						balanceCheckBox.setBackgroundDrawable(getDrawable("bq_unchecked"));				
					}
				}
			});
			balanceCheckBox.setChecked(false);
			balanceLayout.addView(balanceCheckBox);
			balanceLayout.addView(createSizedLayout(false,Color.TRANSPARENT, UiStyle.UISIZE010));
			balanceLayout.addView(createDefaultTextView("\u53ef\u7528\u5b9d\u5238\u4f59\u989d:", UiStyle.COLOR_GRAY, UiStyle.UISIZE055));
			balanceLayout.addView(createSizedLayout(false,Color.TRANSPARENT, UiStyle.UISIZE002));
			TextView balanceText = createDefaultTextView(PayApi.formatMoney(0, qBaoAmount), UiStyle.COLOR_GRAY_2, UiStyle.UISIZE055);
			balanceLayout.addView(balanceText);
			balanceBlock.addView(balanceLayout);
			balanceBlock.addView(createSizedLayout(true,Color.TRANSPARENT, UiStyle.UISIZE040));
			proDescLayout.addView(balanceBlock);
		}
		proDescLayout.addView(createSizedLayout(true,UiStyle.COLOR_TEXT_MUTED, 5));
		proDescLayout.getLayoutParams().width = contentWidth;
		return proDescLayout;
	}
	/*
	 * 宝券支付布局
	 */
	private LinearLayout getQBaoChargeLayout(){
		LinearLayout chargeLayout = createLinearLayout(true,true, Gravity.CENTER_HORIZONTAL, 0);
		chargeLayout.getLayoutParams().width = contentWidth;
		
		passwordInput = createSimpleEditText(UiStrings.tradePassword, 0.88f, UiHelper.INPUT_PASSWORD, UiStyle.UISIZE060, false);
		chargeLayout.addView(passwordInput);
		chargeLayout.addView(createSizedLayout(true,UiStyle.COLOR_DISABLED, 1));
		
		// Without SMS, phoneInput, codeInput and sendCodeView stay null, and the pay handler skips
		// the code check.
		if(smsEnabled){
			LinearLayout smsLayout = createLinearLayout(true,true, Gravity.CENTER_HORIZONTAL, 0);
			sendCodeView = createDefaultTextView(UiStrings.getVerificationCode, UiStyle.COLOR_LINK, UiStyle.UISIZE060);
			phoneInput = createSimpleEditText(UiStrings.phoneNumber, 0.88f, UiHelper.INPUT_NUMBER, UiStyle.UISIZE060, false);
			sendCodeView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final String phone = phoneInput.getText().toString();
					// The phone number is checked for emptiness first, then for format through
					// LoginManager, before anything is sent.
					if (TextUtils.isEmpty(phone)) {
						UiHelper.showToastMessage(mContext, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
					} else if (!LoginManager.isPhoneValid(phone)) {
						UiHelper.showToastMessage(mContext, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801");
					} else {
						// The countdown starts before the request so the link is disabled at once;
						// a failed request stops it and restores the label.
						countdown = COUNTDOWN_SECONDS;
						startCountdown();
						sendVerifyCode(phone);
					}
				}
			});
			smsLayout.addView(createFormRowWithWidth(phoneInput,sendCodeView,0.25f));
			smsLayout.addView(createSizedLayout(true,UiStyle.COLOR_DISABLED, 1));
			
			codeInput = createSimpleEditText(UiStrings.verificationCode, 0.88f, UiHelper.INPUT_NUMBER, UiStyle.UISIZE060, false);
			smsLayout.addView(codeInput);
			smsLayout.addView(createSizedLayout(true,UiStyle.COLOR_DISABLED, 1));
			chargeLayout.addView(smsLayout);
		}
		chargeLayout.addView(createSizedLayout(true,Color.TRANSPARENT, UiStyle.UISIZE010));
		return chargeLayout;
	}
	
	/*
	 * 充值按钮布局
	 */
	private LinearLayout getChargeBtnLayout(){
		LinearLayout chargeLayout = createLinearLayout(true,true, Gravity.CENTER_HORIZONTAL, 0);
		chargeLayout.getLayoutParams().width = contentWidth;
		
		Button chargeBtn = createDefaultButton(UiStrings.pay, UiStyle.COLOR_WHITE, UiStyle.TEXT_SIZE_BUTTON, 0.88f);
		chargeBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Input is checked in order: empty password, then invalid password, then (with SMS
				// only) empty code; the first failure shows a toast and stops.
				final String password = passwordInput.getText().toString();
				if (TextUtils.isEmpty(password)) {
					UiHelper.showToastMessage(mContext, UiStrings.enterPassword);
				}else if (!LoginManager.isPasswordValid(password)) {
					UiHelper.showToastMessage(mContext, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5bc6\u7801");
				}
				else {
					String smsCode="";
					// A null checkbox means the balance block was never built, so the balance is
					// not used.
					boolean useBalance = balanceCheckBox!=null?balanceCheckBox.isChecked():false;
					// Only when SMS is enabled can an empty code stop the payment; without SMS,
					// smsCode is passed as an empty string.
					if(codeInput!=null){
						smsCode=codeInput.getText().toString();
						if (TextUtils.isEmpty(smsCode)) {
							UiHelper.showToastMessage(mContext, UiStrings.enterVerificationCode);
							return;
						}
					}
					submitPayment(smsCode, password, useBalance);
				}
			}
		});
		chargeLayout.addView(chargeBtn);
		return chargeLayout;
	}
	
	private void sendVerifyCode(String phone) {
		showLoadingDialog(UiStrings.processing, false);
		UserApi.sendSmsCode(phone, "", new ResultCallback() {
			
			@Override
			public void onSuccess(Object obj) {
				dismissDialog();
				UiHelper.showToastMessage(mContext, "");
			}
			
			@Override
			public void onFailure(int code, String desc) {
				// Stopping the countdown here re-enables the link so the user can ask for a code
				// again at once.
				stopCountdown();
				sendCodeView.setText(UiStrings.getVerificationCode);
				sendCodeView.setTextColor(UiStyle.COLOR_LINK);
				dismissDialog();
				UiHelper.showToastMessage(mContext, desc);
			}
		});
	}
	
	private void submitPayment(String verifycode,final String password,boolean useBalance){
		showLoadingDialog(UiStrings.processing, false);
		// The flow id and date come from the static payParams stored by the most recent
		// constructor; missing keys read as empty strings through optString.
		String tranid = payParams.optString(SdkParams.PayKeys.SDK_FLOW_ID);
		String transDate = payParams.optString(SdkParams.PayKeys.TRANS_DATE);
		PayApi.doPay(tranid, verifycode,useBalance,password,transDate,new ResultCallback() {
			
			@Override
			public void onSuccess(Object obj) {
				dismissDialog();
				// Reports 1 with the payCode taken from the constructor.
				finishWithResult(1, payCode, "");
			}
			
			@Override
			public void onFailure(int code, String desc) {
				dismissDialog();
				UiHelper.showToastMessage(mContext, desc);
				// For these five codes the screen stays open so the user can change the input and
				// pay again; any other failure closes it and reports 2.
				if (code==91042||code==90014||code==91043||code==90006||code==90024) {
					UiHelper.showToastMessage(mContext, desc);
				}else {
					finishWithResult(2, payCode, "");
				}
				
			}
		});
	}
	/**
	 * resultCode 状态
	 * 1:success
	 * 2:fail
	 */
	public void showPayResult(final int resultCode){
		PayStateView toastStateView=null;
		if (resultCode==1) {
			toastStateView = new PayStateView(mContext,1);
		}else if (resultCode==2) {
			toastStateView = new PayStateView(mContext,2);
		}
		// Not cancelable, so only the delayed task below removes it.
		final CenteredDialog payDialog = new CenteredDialog(mContext,toastStateView,R.style.PayResultDialog);
		payDialog.setCancelable(false);
		payDialog.show();
		// After 1000 ms the dialog is dismissed if it is still showing; on success the payment
		// screen also closes, and on failure it stays open.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (payDialog.isShowing()) {
					payDialog.dismiss();
					/**
					 * 成功之后关闭购买界面
					 */
					if (resultCode==1) {
						finish();
					}
				}
			}
		},1000);
	}
	
	/**
	 * Called once a second through the handler. Starting from 60, the label shows 59 down to 1,
	 * and the 60th tick switches to the resend text and stops the timer.
	 */
	protected void tickCountdown() {
		countdown--;
		if (countdown > 0) {
			sendCodeView.setText(countdown + "");
			sendCodeView.setTextSize(UiStyle.UISIZE030);
			sendCodeView.setTextColor(UiStyle.COLOR_DISABLED_2);
		} else {
			sendCodeView.setText(UiStrings.resendVerificationCode);
			sendCodeView.setTextColor(UiStyle.COLOR_LINK);
			stopCountdown();
		}
	}
	
	private void finishWithResult(int resultCode, String payCode, Object payResult) {
		// Finishes before notifying; if no pay callback is registered, the result is not delivered
		// anywhere.
		finish();
		if (SdkManager.getInstance().getPayCallback() != null) {
			SdkManager.getInstance().getPayCallback().onResult(resultCode, payCode, payResult);
		}
	}
	
	protected void startCountdown() {
		// Disabling the link keeps a second click from scheduling another countdown while this one
		// runs.
		sendCodeView.setEnabled(false);
		if (countdownTimer == null) {
			// A daemon timer, so its thread does not keep the process alive.
			countdownTimer = new Timer(true);
		}
		if (countdownTask == null) {
			countdownTask = new TimerTask() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(COUNTDOWN_SECONDS);
				}
			};
		}
		// First tick after one second, then one every second.
		countdownTimer.schedule(countdownTask, 1000, 1000);
	}

	protected void stopCountdown() {
		sendCodeView.setEnabled(true);
		if (countdownTimer != null) {
			// Both are set to null because a cancelled Timer cannot schedule again and a TimerTask
			// cannot be scheduled twice; startCountdown then creates fresh ones.
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
	}
}
