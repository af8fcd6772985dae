/*
 * Shows the in-game payment screen: the constructor copies order and charge-point fields from two
 * JSON objects into static fields, then builds a card with the product name and amount above one
 * row per payment method. The Alipay row creates an order and hands it to the Alipay flow. The
 * QBao row requests payment data and opens a PayQBaoView. Both rows, and the exit dialog, end
 * through finishWithResult, which reports a result code and payCode to the SDK's pay callback.
 * Because the order fields are static, constructing another PayView replaces them for every
 * instance.
 */
package com.alvilia.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvilia.core.callback.ResultCallback;
import com.alvilia.core.device.NetworkUtil;
import com.alvilia.core.ui.UiScale;
import com.alvilia.core.utils.UiHelper;
import com.alvilia.sdk.R;
import com.alvilia.sdk.common.UiStyle;
import com.alvilia.sdk.internal.LoginManager;
import com.alvilia.sdk.internal.PayApi;
import com.alvilia.sdk.internal.SdkManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 *
 */

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class PayView extends BaseView {

	private TextView proNameView;
	private TextView amountView;
	private TextView unitView;
	private LinearLayout mainLayout;

	// Static and reassigned by each constructor call, so the request builders always send the
	// values of the most recently constructed PayView.
	private static String appCode;
	private static String orderNo;
	private static String payCode;
	private static String signCode;
	private static String payNotifyUrl;

	private static String chargePointAmount;
	private static String chargePointName;
	private static JSONArray payTypes;

	// Filled by index from the first two entries of the "payTypes" array. Index 0 is checked for
	// Alipay and index 1 for QBao when the entries are built.
	private int[] payTypeIds = new int[2];
	private String[] payTypeNames = new String[2];

	// Shared width, in pixels, for the product card, the payment list and every divider, so their
	// edges line up.
	private static int payWidth = 0;

	public PayView(Context context, JSONObject orderObj, JSONObject payObj) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// In landscape the screen height is used as the base instead of the width, e.g. 1080 ×
		// 0.88 = 950.4, truncated to 950 px.
		int screenWidth = landscape ? UiStyle.screenHeight : UiStyle.screenWidth;
		payWidth = (int) (screenWidth * 0.88f);

		// optString yields an empty string and optInt yields 0 for a missing key, so absent order
		// fields travel on as empty values rather than failing here.
		try {
			appCode = orderObj.optString("appCode");
			payCode = orderObj.optString("payCode");
			orderNo = orderObj.optString("orderNo");
			payNotifyUrl = orderObj.optString("payNotifyUrl");
			signCode = orderObj.optString("signCode");

			chargePointAmount = payObj.optString("chargePointAmount");
			chargePointName = payObj.optString("chargePointName");
			payTypes = payObj.optJSONArray("payTypes");

			// Copies at most two entries, the smaller of the array length and the size of
			// payTypeIds; any further entries are ignored.
			for(int i = 0; payTypes != null && i < payTypes.length() && i < payTypeIds.length; i++) {
				JSONObject obj = (JSONObject)payTypes.get(i);
				payTypeIds[i] = obj.optInt("payTypeId");
				payTypeNames[i] = obj.optString("payTypeName");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after the fields are parsed, so the layout builders below read the order's values
		// rather than leftovers from an earlier instance.
		layoutByOrientation();
	}

	@Override
	protected LinearLayout getContView() {
		// Height is switched to WRAP_CONTENT so the content area shrinks to the card instead of
		// taking the inherited height.
		LinearLayout contLayout = super.getContView();
		contLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		return contLayout;
	}

	@Override
	protected RelativeLayout getTitleView() {
		// The title bar's button does not close the screen directly; it asks for confirmation
		// through showExitDialog.
		return createTitleBar("游戏支付", false, false, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showExitDialog();
			}
		});
	}

	@Override
	protected LinearLayout getMainView() {
		mainLayout = createLinearLayout(true, true, Gravity.CENTER_HORIZONTAL, 0);
		mainLayout.setBackgroundColor(Color.WHITE);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mainLayout.setPadding(UiStyle.SIZE_XXL, 0, UiStyle.SIZE_XXL, UiStyle.SIZE_HUGE);
		mainLayout.addView(getProDescLayout());
		mainLayout.addView(getPayWayLayout());
		return mainLayout;
	}


	private LinearLayout getProDescLayout() {
		LinearLayout layout = createLinearLayout(false, true, Gravity.CENTER, 0);

		proNameView = createDefaultTextView(chargePointName, UiStyle.COLOR_TEXT, UiStyle.SIZE_GAP_L);
		amountView = createDefaultTextView(PayApi.formatMoney(2, chargePointAmount), UiStyle.COLOR_TEXT, UiStyle.SIZE_ICON_L);
		amountView.getPaint().setFakeBoldText(true);
		unitView = createDefaultTextView(" 元", UiStyle.COLOR_TEXT, UiStyle.SIZE_GAP_L);
		LinearLayout amountLayout = createLinearLayout(false, false, Gravity.BOTTOM, 0);
		amountLayout.addView(amountView);
		amountLayout.addView(unitView);
		// ALIGN_ENDS_BOTH puts the product name and the amount with its unit at opposite ends of
		// one row.
		layout.addView(createAlignedLinearLayout(UiScale.Alignment.ALIGN_ENDS_BOTH, true, 0, proNameView, amountLayout));

		((LinearLayout.LayoutParams)layout.getLayoutParams()).width = payWidth;
		return layout;
	}

	private LinearLayout getPayWayLayout() {
		LinearLayout layout = createLinearLayout(true, true, Gravity.LEFT, 0);

		LinearLayout topSpace = createSizedLayout(true, Color.TRANSPARENT, UiStyle.SIZE_XXL);
		layout.addView(topSpace); // spaceView

		TextView titleView = createDefaultTextView("充值方式", UiStyle.COLOR_GRAY, UiStyle.SIZE_PAD_L);
		layout.addView(titleView);
		LinearLayout titleSpace = createSizedLayout(true, Color.TRANSPARENT, UiStyle.SIZE_TINY); 
		layout.addView(titleSpace);
		LinearLayout topDivider = createSizedLayout(true, UiStyle.COLOR_TEXT_MUTED, 5);
		topDivider.getLayoutParams().width = payWidth;
		layout.addView(topDivider);

		// Alipay entry
		LinearLayout aliPayLayout = createLinearLayout(false, true, Gravity.CENTER_VERTICAL, UiStyle.SIZE_S);
		LinearLayout aliPayLabelLayout = createLinearLayout(false, true, Gravity.CENTER_VERTICAL, 0);
		ImageView aliLogoView = new ImageView(mContext);
		aliLogoView.setBackgroundDrawable(getDrawable("bq_pay_ali_logo"));

		TextView aliPayTitle = createDefaultTextView("支付宝支付", UiStyle.COLOR_TEXT, UiStyle.SIZE_GAP_L);
		aliPayLabelLayout.addView(aliLogoView);
		aliPayLabelLayout.addView(createSizedLayout(false, Color.TRANSPARENT, UiStyle.SIZE_TINY)); // spaceView
		aliPayLabelLayout.addView(aliPayTitle);

		ImageView aliView = new ImageView(mContext);
		aliView.setBackgroundDrawable(getDrawable("bq_go"));

		aliPayLayout.addView(createAlignedLinearLayout(UiScale.Alignment.ALIGN_ENDS_BOTH, true, 0, aliPayLabelLayout, aliView));
		aliPayLayout.setClickable(true);
		aliPayLayout.setFocusable(true);
		// Returning false does not consume the event, so the clickable row still gets its own
		// touch handling. The press colour is set on DOWN, and payment starts on UP.
		aliPayLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					aliPayLayout.setBackgroundColor(Color.LTGRAY);
				} else if(event.getAction() == MotionEvent.ACTION_UP) {
					aliPayLayout.setBackgroundColor(Color.WHITE);
					startAliPay();
				}
				return false;
			}
		});
		layout.addView(aliPayLayout);
		LinearLayout aliPayDivider = createSizedLayout(true, UiStyle.COLOR_DISABLED, 1);
		aliPayDivider.getLayoutParams().width = payWidth;
		layout.addView(aliPayDivider);
		// The row appears only when entry 0 has id 1 and the exact Alipay name. Order matters:
		// with payTypes [{2,"钱宝支付"},{1,"支付宝支付"}], index 0 holds id 2 and index 1 holds id 1, so
		// both rows are hidden.
		if (payTypeIds[0] != 1 || !payTypeNames[0].equals("支付宝支付")) {
			aliPayLayout.setVisibility(View.GONE);
			aliPayDivider.setVisibility(View.GONE);
		}

		// QBao entry
		LinearLayout qbLayout = createLinearLayout(false, true, Gravity.CENTER_VERTICAL, UiStyle.SIZE_S);
		LinearLayout qbPayLayout = createLinearLayout(false, true, Gravity.CENTER_VERTICAL, 0);
		ImageView qbLogoView = new ImageView(mContext);
		qbLogoView.setBackgroundDrawable(getDrawable("bq_pay_qb_logo"));

		TextView qbPayTitle = createDefaultTextView("钱宝支付", UiStyle.COLOR_TEXT, UiStyle.SIZE_GAP_L);
		qbPayLayout.addView(qbLogoView);
		qbPayLayout.addView(createSizedLayout(false, Color.TRANSPARENT, UiStyle.SIZE_TINY)); // spaceView
		qbPayLayout.addView(qbPayTitle);

		ImageView qbView = new ImageView(mContext);
		qbView.setBackgroundDrawable(getDrawable("bq_go"));

		qbLayout.addView(createAlignedLinearLayout(UiScale.Alignment.ALIGN_ENDS_BOTH, true, 0, qbPayLayout, qbView));
		qbLayout.setClickable(true);
		qbLayout.setFocusable(true);
		qbLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						qbLayout.setBackgroundColor(Color.LTGRAY);
						break;
					case MotionEvent.ACTION_UP:
						qbLayout.setBackgroundColor(Color.WHITE);
						// The loading dialog is non-cancelable until either callback below
						// dismisses it.
						showLoadingDialog("加载中...", false);
						PayApi.requestPayment(getQBaoPayParams(), new ResultCallback() {
							@Override
							public void onSuccess(Object result) {
								dismissDialog();
								try {
									// Reparsing the string gives a separate object, so adding
									// payCode to its data does not alter the callback's result.
									JSONObject obj = new JSONObject(((JSONObject) result).toString());
									JSONObject payData = obj.optJSONObject("data");
									payData.put("payCode", payCode);
									// payCode is added to the "data" object so the QBao screen can
									// report the same code when it finishes.
									View view = new PayQBaoView(mContext, payData);
									dispatchViewClick(view);
								} catch (JSONException e) {
									e.printStackTrace();
									UiHelper.showToastMessage(mContext, e.toString());
								}
							}

							@Override
							public void onFailure(int code, String msg) {
								dismissDialog();
								UiHelper.showToastMessage(mContext, msg);
							}
						});
						break;
				}
				return false;
			}
		});
		layout.addView(qbLayout);
		LinearLayout qbPayDivider = createSizedLayout(true, UiStyle.COLOR_DISABLED, 1);
		qbPayDivider.getLayoutParams().width = payWidth;
		layout.addView(qbPayDivider);
		// Mirrors the Alipay check: QBao must sit at index 1 with id 2 and its exact name.
		if (payTypeIds[1] != 2 || !payTypeNames[1].equals("钱宝支付")) {
			qbLayout.setVisibility(View.GONE);
			qbPayDivider.setVisibility(View.GONE);
		}
		((LinearLayout.LayoutParams)layout.getLayoutParams()).width = payWidth;
		return layout;
	}

	public void showExitDialog() {
		final PayStateView payStateView = new PayStateView(mContext);
		// Not cancelable, so back or outside taps cannot dismiss it; the user must pick one of the
		// two tagged buttons.
		final CenteredDialog dialog = new CenteredDialog(mContext, payStateView, R.style.PayCancelDialog);
		dialog.setCancelable(false);
		dialog.show();

		// The buttons are found by the tag text set inside PayStateView, so these strings must
		// match its tags exactly.
		View secExitPay = payStateView.findViewWithTag("确定退出");
		secExitPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Exit reports result code 3 to the pay callback; "继续支付" only closes the dialog
				// and leaves the payment screen open.
				PayView.this.finish();
				finishWithResult(3, payCode, "");
				if(dialog != null) {
					dialog.dismiss();
				}
			}
		});

		View givenPay = payStateView.findViewWithTag("继续支付");
		givenPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}

	private void startAliPay() {
		// Without a network the method stops here, before the screen is hidden, so the user stays
		// on the list.
		if (!NetworkUtil.isNetworkAvailable(mContext)) {
			UiHelper.showToastMessage(mContext, "找不到可用网络，请设置网络后重试！");
			return;
		}
		// The payment screen is hidden while the order is created and the Alipay flow runs; each
		// failure path makes it visible again.
		rootView.setVisibility(View.INVISIBLE);

		showLoadingDialog("正在处理...", false);
		PayApi.createOrder(getAliPayParams(), new ResultCallback() {

			@Override
			public void onSuccess(Object result) {
				dismissDialog();

				// Only a JSONObject result moves on to the Alipay step.
				if(result != null && result instanceof JSONObject) {
					PayApi.payWithAlipay((JSONObject) result, new ResultCallback() {
						@Override
						public void onSuccess(Object result) {
							// Result code 1 marks a completed Alipay payment.
							finishWithResult(1, payCode, "");
						}

						@Override
						public void onFailure(int code, String msg) {
							// Restoring the view is posted to parentObj's UI thread, so this
							// failure callback may run on another thread.
							parentObj.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									rootView.setVisibility(View.VISIBLE);
									rootView.invalidate();
									mainLayout.invalidate();
								}
							});
						}
					});
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				dismissDialog();
				rootView.setVisibility(View.VISIBLE);
				rootView.invalidate();
				mainLayout.invalidate();
				UiHelper.showToastMessage(mContext, msg);
			}
		});
	}

	// Does nothing when no pay callback is registered, so this view then stays open. Otherwise the
	// callback is posted to the UI thread and finish() runs at once, before the posted callback
	// executes.
	private void finishWithResult(final int result, final String payCode,
								  final Object retData) {
		if(SdkManager.getInstance().getPayCallback() != null) {
			parentObj.runOnUiThread(new Runnable() {
				public void run() {
					SdkManager.getInstance().getPayCallback().onResult(result, payCode, retData);
				}
			});
			finish();
		}
	}

	private HashMap<String, String> getAliPayParams() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appCode", appCode);
		map.put("payCode", payCode);
		// Sends the id read from payTypes index 0, which is 1 whenever the Alipay row is visible.
		map.put("payType", String.valueOf(payTypeIds[0]));
		// The token from the latest login goes with the order, so a user must have logged in for
		// the request to carry a token.
		map.put("authToken", LoginManager.getInstance().getLastLoginToken());
		map.put("orderNo", orderNo);
		map.put("payNotifyUrl", payNotifyUrl);
		return map;
	}

	// Unlike the Alipay map, this request sends signCode and no payType or auth token. It returns
	// null if any put throws JSONException.
	private JSONObject getQBaoPayParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("appCode", appCode);
			obj.put("payCode", payCode);
			obj.put("orderNo", orderNo);
			obj.put("payNotifyUrl", payNotifyUrl);
			obj.put("signCode", signCode);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

}
