/*
 * Builds the small panels shown around a payment. With only a context, it lays out a white rounded
 * panel with a cancel prompt, a confirm button and a continue-payment button. With a type, it adds
 * only a success (1) or failure (2) icon and message. The static width, 88% of the screen's
 * portrait-axis size, is recomputed in each constructor and sizes the panel and both buttons. The
 * buttons are public fields and get no click listener in this class.
 */
package com.alvilia.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvilia.core.ui.UiScale.Alignment;
import com.alvilia.sdk.R;
import com.alvilia.sdk.common.UiStrings;
import com.alvilia.sdk.common.UiStyle;

@SuppressLint("ClickableViewAccessibility")
public class PayStateView extends BaseView{
	public Button btnCancel;
	public Button btnConfirm;
	/**
	 * Static, so it holds the value from the most recently built instance, whichever constructor
	 * built it.
	 */
	public static int width;
	
	public PayStateView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		width = (int) ((landscape ? UiStyle.screenHeight : UiStyle.screenWidth) * 0.88F);
		// Only this constructor calls layoutByOrientation; the typed constructor adds its single
		// content view directly instead.
		layoutByOrientation();
	}
	
	/**
	 * type 1:支付成功 2:支付失败
	 */
	public PayStateView(Context context,int type) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		width = (int) ((landscape ? UiStyle.screenHeight : UiStyle.screenWidth) * 0.88F);
		// Any type other than 1 or 2 leaves the view with no children.
		if (type==1) {
			addView(getSuccessView());
		}else if (type==2) {
			addView(getFailView());
		}
		
	}
	
	
	@Override
	protected LinearLayout getContView() {
		LinearLayout contentView = super.getContView();
		contentView.setBackgroundColor(Color.WHITE);
		contentView.setBackgroundResource(R.drawable.bq_corner_bg);
		// The panel width is fixed to the shared width, and its height follows its content.
		contentView.getLayoutParams().width=width;
		contentView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		return contentView;
	}
	@Override
	protected RelativeLayout getTitleView() {
		// Holds only a spacer, so this panel has no title text and no close control.
		RelativeLayout titleView = new RelativeLayout(mContext);
		titleView.addView(createSizedLayout(true,Color.TRANSPARENT, 1));
		return titleView;
		
	}
	
	@Override
	protected LinearLayout getMainView() {
		LinearLayout mainContentView = createLinearLayout(true,true, Gravity.CENTER_HORIZONTAL, 0);
		mainContentView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mainContentView.setPadding(UiStyle.UISIZE200, UiStyle.UISIZE360, UiStyle.UISIZE200, UiStyle.UISIZE200);
		
		LinearLayout promptLayout = createLinearLayout(true,true, Gravity.LEFT, 0);
		TextView text = createDefaultTextView("", UiStyle.COLOR_TEXT, UiStyle.TEXT_SIZE_TITLE);
		text.getPaint().setFakeBoldText(true);
		promptLayout.addView(text);
		promptLayout.addView(createSizedLayout(true,Color.TRANSPARENT, UiStyle.UISIZE016));
		promptLayout.addView(createDefaultTextView("\u662f\u5426\u786e\u5b9a\u53d6\u6d88\u652f\u4ed8", UiStyle.COLOR_TEXT, UiStyle.UISIZE070));
		btnConfirm = new Button(mContext);
		btnConfirm.setBackgroundColor(Color.WHITE);
		btnConfirm.setText(UiStrings.confirmQuit);
		btnConfirm.setTextColor(UiStyle.COLOR_TEXT);
		btnConfirm.setTextSize(UiStyle.TEXT_SIZE_DIALOG_BUTTON);
		btnConfirm.setTag(UiStrings.confirmQuit);
		// Each button is 40% by 13% of width; for a width of 950 that is (int) 380.0 = 380 by
		// (int) 123.5 = 123 pixels.
		android.widget.LinearLayout.LayoutParams confirmLP = new LinearLayout.LayoutParams((int)(width*0.4),(int)(width*0.13));
		btnConfirm.setLayoutParams(confirmLP);
		
		
		// Does nothing with the events; returning false leaves the button's normal press and click
		// handling in place.
		btnConfirm.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(final View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
				}else if (event.getAction()==MotionEvent.ACTION_UP) {
				}
				return false;
			}
		});
		
		btnCancel = new Button(mContext);
		btnCancel.setBackgroundColor(Color.WHITE);
		btnCancel.setText(UiStrings.continuePayment);
		btnCancel.setTextColor(UiStyle.COLOR_LINK);
		btnCancel.setTextSize(UiStyle.TEXT_SIZE_DIALOG_BUTTON);
		btnCancel.setTag(UiStrings.continuePayment);
		android.widget.LinearLayout.LayoutParams cancelLP = new LinearLayout.LayoutParams((int)(width*0.4),(int)(width*0.13));
		btnCancel.setLayoutParams(cancelLP);
		btnCancel.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Gives pressed feedback by turning the background gray on down and white again on
				// up; returning false still lets the button receive its click.
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					btnCancel.setBackgroundColor(UiStyle.BG_GRAY);
				}else if (event.getAction()==MotionEvent.ACTION_UP) {
					btnCancel.setBackgroundColor(Color.WHITE);
				}
				return false;
			}
		});
		

		mainContentView.addView(promptLayout);
		mainContentView.addView(createSizedLayout(true,Color.TRANSPARENT, UiStyle.UISIZE050));
		mainContentView.addView(createAlignedLinearLayout(Alignment.ALIGN_ENDS_BOTH, true,0,btnConfirm,btnCancel));
		return mainContentView;
	}
	
	
	/**
	 * 支付成功提示
	 */
	private LinearLayout getSuccessView(){
		// A horizontal row with the success icon, a small gap and a bold title-sized message on a
		// rounded white background.
		LinearLayout mainContentView = createLinearLayout(false,true, Gravity.CENTER, UiStyle.UISIZE120);
		mainContentView.setBackgroundColor(Color.WHITE);
		mainContentView.setBackgroundResource(R.drawable.bq_corner_bg);
		ImageView imageView = new ImageView(mContext);
		imageView.setBackgroundDrawable(getDrawable("bq_pay_success_logo"));
		
		TextView text = new TextView(mContext);
		text.setText(UiStrings.paymentSuccess);
		text.setTextSize(UiStyle.TEXT_SIZE_TITLE);
		text.setTextColor(UiStyle.COLOR_TEXT);
		text.getPaint().setFakeBoldText(true);
		
		mainContentView.addView(imageView);
		mainContentView.addView(createSizedLayout(false,Color.TRANSPARENT, UiStyle.UISIZE010));
		mainContentView.addView(text);
		return mainContentView;
	}
	
	
	
	/**
	 * Same layout as getSuccessView; only the icon drawable and the message string differ.
	 */
	private LinearLayout getFailView(){
		LinearLayout mainContentView = createLinearLayout(false,true, Gravity.CENTER, UiStyle.UISIZE120);
		mainContentView.setBackgroundColor(Color.WHITE);
		mainContentView.setBackgroundResource(R.drawable.bq_corner_bg);
		ImageView imageView = new ImageView(mContext);
		imageView.setBackgroundDrawable(getDrawable("bq_pay_fail_logo"));
		
		TextView text = new TextView(mContext);
		text.setText(UiStrings.paymentFailure);
		text.setTextSize(UiStyle.TEXT_SIZE_TITLE);
		text.setTextColor(UiStyle.COLOR_TEXT);
		text.getPaint().setFakeBoldText(true);
		
		mainContentView.addView(imageView);
		mainContentView.addView(createSizedLayout(false,Color.TRANSPARENT, UiStyle.UISIZE010));
		mainContentView.addView(text);
		return mainContentView;
	}
	
}
