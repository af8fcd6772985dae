package com.alvilia.core.callback;

/**
 * Outcome of an asynchronous call that yields an object.
 */
public interface ResultCallback {

	void onSuccess(Object result);

	void onFailure(int code, String message);
}
