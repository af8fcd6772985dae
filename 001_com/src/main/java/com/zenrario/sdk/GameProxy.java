package com.zenrario.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alvilia.sdk.api.DomeGameApi;
import com.alvilia.sdk.internal.DomePay;
import com.alvilia.sdk.internal.LoginManager;
import com.hg.sdksupport.ISDKCallBack;
import com.zenrario.core.MainCommon;
import com.zenrario.core.MainContext;
import com.zenrario.core.NativeFuncHelper;

/**
 * Joins the game shell (MainContext) to the game SDK (DomePay): init and login, exit, and the
 * activity's lifecycle.
 */
public class GameProxy {

	/** TakeAction code: the player asks to leave; the SDK shows its exit dialog. */
	private static final int ACTION_EXIT = 0;
	/** TakeAction code: the game has hidden the loading view and is ready for the SDK's messages. */
	private static final int ACTION_GAME_READY = 105;

	private static GameProxy instance;

	/** A login the game script has not been told of yet (the engine did not exist when it came). */
	private String pendingUid;
	private String pendingToken;

	public static GameProxy getInstance() {
		if (instance == null) {
			instance = new GameProxy();
		}
		return instance;
	}

	/**
	 * Starts the SDK with the app code and passport tag of the meta-data HG_SDK_APP_CODE and
	 * HG_SDK_PASSPORT_TAG, then runs callBack (the SDK is ready: the game loads under the SDK's login).
	 * A login reaches the game script at once when its engine runs, else when the game is ready
	 * (TakeAction 105).
	 */
	public void applicateInit(Activity activity, final ISDKCallBack callBack) {
		String appCode = MainCommon.getMetaDataString("HG_SDK_APP_CODE");
		String passportTag = MainCommon.getMetaDataString("HG_SDK_PASSPORT_TAG");
		DomePay.initSDK(activity, appCode, passportTag, new DomeGameApi.ILoginCallback() {
			@Override
			public void onResult(int code, String uid, String message) {
				if (code != 1) {
					return;
				}
				String token = LoginManager.getInstance().getLastLoginToken();
				if (MainContext.gameEngine != null) {
					sendLogin(uid, token);
				} else {
					pendingUid = uid;
					pendingToken = token;
				}
			}
		});
		callBack.callback();
	}

	private void sendLogin(String uid, String token) {
		NativeFuncHelper.login_callback("" + MainCommon.getSDKType(), uid, token, uid);
	}

	public void onCreate(Activity activity) {
	}

	/** Whether the SDK shows its own splash before the game's: this SDK has none. */
	public boolean IsLaunchActivityFst() {
		return false;
	}

	/**
	 * An event of the shell: 0 opens the SDK's exit dialog (its confirm ends the app); every other
	 * code is handed to the game script.
	 */
	public void TakeAction(Activity activity, int code) {
		if (code == ACTION_EXIT) {
			DomePay.exit(activity, new DomeGameApi.IExitCallback() {
				@Override
				public void onConfirmExit() {
					MainContext.Instance.ExitProcess();
				}

				@Override
				public void onCancelExit() {
				}
			});
			return;
		}
		if (code == ACTION_GAME_READY && pendingUid != null) {
			sendLogin(pendingUid, pendingToken);
			pendingUid = null;
			pendingToken = null;
		}
		NativeFuncHelper.OnCommCBAction_call_back(code);
	}

	public void onNewIntent(Activity activity, Intent intent) {
	}

	public void onBackPressed(Activity activity) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void onPause(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	/** Releases the SDK. */
	public void onDestroy(Activity activity) {
		DomePay.exitApp();
	}

	public void setOutBundle(Bundle outState) {
	}

	public void onSaveInstanceState(Activity activity, Bundle outState) {
	}
}
