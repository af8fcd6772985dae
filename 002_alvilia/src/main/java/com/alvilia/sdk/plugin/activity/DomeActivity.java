/*
 * Hosts a stack of SDK screens in one dimmed, full-screen, untitled activity, and picks the first
 * screen from the intent's "view_key" extra. For the pay screen it first parses two JSON strings
 * from the "payParams" bundle into static fields, which createView then hands to PayView.
 * pushView, replaceView, goBack and backToView each change viewStack and then call the overridden
 * setContentView, so the top of the stack is always the screen on display. Back presses go to the
 * top screen instead of popping the stack directly.
 */
package com.alvilia.sdk.plugin.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alvilia.core.utils.ResourceHelper;
import com.alvilia.sdk.common.KeyboardResizeHelper;
import com.alvilia.sdk.internal.SdkManager;
import com.alvilia.sdk.plugin.BaseActivity;
import com.alvilia.sdk.ui.BaseView;
import com.alvilia.sdk.ui.ExitView;
import com.alvilia.sdk.ui.ForgotPwdView;
import com.alvilia.sdk.ui.LoginView;
import com.alvilia.sdk.ui.PayView;
import com.alvilia.sdk.ui.RegisterView;

import java.util.Iterator;
import java.util.Stack;

import org.json.JSONObject;

public class DomeActivity extends BaseActivity {
	private String viewKey = "";
	private Stack<View> viewStack = new Stack<View>();
	/**
	 * Static, so the parsed pay data outlives this activity; a failed parse is reported to the pay
	 * callback and closes the activity.
	 */
	private static JSONObject payPropJson = null;
	private static JSONObject payPropExtraJson = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before any content is set, and content is first
		// set later by pushView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// The 0.8 dim amount only takes effect once FLAG_DIM_BEHIND is added below.
		layoutParams.dimAmount = 0.8f;
		getWindow().setAttributes(layoutParams);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		if (null != getIntent()) {
			viewKey = getIntent().getStringExtra("view_key");
			if (viewKey.equals("VIEW_PAY")) {
				Bundle payParams = getIntent().getBundleExtra("payParams");
				String payProp = payParams.getString("payProp");
				String payPropExtra = payParams.getString("payPropExtra");
				try {
					payPropJson = new JSONObject(payProp);
					payPropExtraJson = new JSONObject(payPropExtra);
				} catch (Exception e) {
					e.printStackTrace();
					if (SdkManager.getInstance().getPayCallback() != null) {
						// Unparsable pay info is reported with code 2, and the return keeps
						// createView from building a PayView with missing JSON.
						SdkManager.getInstance().getPayCallback().onResult(2, "", "payinfo is not available.");
					}
					finish();
					return;
				}
			}
		}
		// This runs before createView, so the helper is initialised before any screen is built.
		ResourceHelper.init(getResources(), getPackageName());
		View view = createView(viewKey);
		if (null != view) {
			pushView(view);
		} else {
			// An unrecognised key gives no view, so the activity closes instead of showing an
			// empty window.
			this.finish();
		}
	}

	private View createView(String key) {
		if ("VIEW_LOGIN".equals(key)) {
			return new LoginView(that);
		} else if (key.equals("VIEW_REGISTER")) {
			return new RegisterView(that);
		} else if (key.equals("VIEW_FORGOTPWD")) {
			return new ForgotPwdView(that, "");
		} else if (key.equals("VIEW_PAY")) {
			return new PayView(that, payPropJson, payPropExtraJson);
		} else if (key.equals("VIEW_EXIT")) {
			return new ExitView(that);
		}
		return null;

	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		// Every stack change passes through here, so each BaseView shown is linked back to this
		// activity.
		if(view instanceof BaseView){
			((BaseView)view).setParentObj(this);
		}
		// The keyboard helper is attached only when neither the current configuration nor the
		// requested orientation is landscape.
		int orientation = that.getResources().getConfiguration().orientation;
		if ((orientation != Configuration.ORIENTATION_LANDSCAPE)
				&& (that.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)) {
			KeyboardResizeHelper.attach(that);// 考虑键盘弹起后的界面适配
		}
	}

	public Stack<View> getViewStack() {
		return viewStack;
	}

	public void goBack() {
		// With one screen or none left, the activity finishes rather than emptying the stack.
		if (viewStack.size() <= 1) {
			finish();
		} else {
			viewStack.pop();
			setContentView(viewStack.peek());
		}
	}

	public void pushView(View view) {
		viewStack.push(view);
		setContentView(view);
	}

	public void replaceView(View view) {
		// The stack depth stays the same. This expects a non-empty stack, because Stack.pop throws
		// EmptyStackException otherwise.
		viewStack.pop();
		pushView(view);
	}

	public boolean backToView(String clazzFullName) {
		if (!viewStack.isEmpty()) {
			Iterator<View> iterator = viewStack.iterator();
			View view = null;
			// The first pass only checks that some entry's class name matches, and leaves the
			// stack unchanged if none does. An empty or null name never matches.
			while (iterator.hasNext()) {
				view = iterator.next();
				String viewClazzFullName = view.getClass().getName();
				if (!TextUtils.isEmpty(clazzFullName)
						&& clazzFullName.equals(viewClazzFullName)) {
					break;
				}
				// Clearing the variable means it ends the loop as null when nothing matched.
				view = null;
			}
			if (null == view) {
				return false;
			}
			// For example, with the stack [LoginView, RegisterView, ForgotPwdView], asking for
			// LoginView's class name pops ForgotPwdView and then RegisterView, shows LoginView,
			// and returns true.
			while (!viewStack.isEmpty()) {
				view = viewStack.peek();
				String viewClazzFullName = view.getClass().getName();
				if (!TextUtils.isEmpty(clazzFullName)
						&& clazzFullName.equals(viewClazzFullName)) {
					setContentView(view);
					return true;
				}
				viewStack.pop();
			}
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		if (viewStack.isEmpty()) {
			this.finish();
		} else {
			View currentView = viewStack.peek();
			if (currentView instanceof BaseView) {
				// A PayView asks through a dialog before leaving. Other BaseViews handle leaving
				// themselves, and a top view that is not a BaseView ignores the back press.
				if (currentView instanceof PayView) {
					((PayView) currentView).showExitDialog();
				} else {
					((BaseView) currentView).exitPage();
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only delegates to the superclass.
		super.onConfigurationChanged(newConfig);
	}
}
