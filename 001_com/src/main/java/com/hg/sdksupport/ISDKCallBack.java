package com.hg.sdksupport;

/**
 * Called once the SDK is ready for the game to go on loading.
 */
public interface ISDKCallBack {

	void callback();
}
