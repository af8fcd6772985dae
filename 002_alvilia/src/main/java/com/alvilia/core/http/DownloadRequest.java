package com.alvilia.core.http;

import android.content.Context;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * Fetches the bytes at {@link #getUrl()} with GET on a worker thread; the outcome arrives on the
 * dispatcher's handler thread.
 */
public abstract class DownloadRequest extends HttpRequest {

	public DownloadRequest(Context context, RequestDispatcher dispatcher) {
		super(context, dispatcher);
	}

	public void execute() {
		mDispatcher.execute(new Runnable() {
			@Override
			public void run() {
				performRequest();
			}
		});
	}

	/** A 2xx response with a body. */
	protected abstract void onSuccess(byte[] data, Header[] headers);

	/** Any other outcome: the HTTP status (0 if none came) and the response body as text, if any. */
	public abstract void onFailure(int statusCode, String message);

	@Override
	public void onResponse(int statusCode, byte[] body, Header[] headers) {
		if (body != null && statusCode >= HttpStatus.SC_OK && statusCode < HttpStatus.SC_MULTIPLE_CHOICES) {
			onSuccess(body, headers);
		} else {
			onFailure(statusCode, body == null ? null : new String(body));
		}
	}
}
