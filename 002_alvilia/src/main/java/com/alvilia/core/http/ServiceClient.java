package com.alvilia.core.http;

import android.os.Handler;

/**
 * The dispatcher of the SDK's service requests: results come back on the given handler's thread.
 */
public class ServiceClient extends RequestDispatcher {

	public ServiceClient(Handler handler) {
		super(handler);
	}
}
