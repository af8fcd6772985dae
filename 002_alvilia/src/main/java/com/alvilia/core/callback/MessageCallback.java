package com.alvilia.core.callback;

/**
 * Outcome of an asynchronous call that yields a message text.
 */
public interface MessageCallback {

	void onSuccess(String message);

	void onFailure(String message);
}
