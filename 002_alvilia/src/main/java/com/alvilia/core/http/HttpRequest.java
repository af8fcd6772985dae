package com.alvilia.core.http;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * An HTTP request over {@link HttpURLConnection}. {@link #performRequest()} blocks the calling thread;
 * the response is handed to {@link #onResponse(int, byte[], Header[])} on the dispatcher's handler thread.
 * A request that got no response gets a null body and status 0.
 */
public abstract class HttpRequest {

	private static final String TAG = "HttpRequest";

	private static final int TIMEOUT = 30 * 1000;

	protected Context mContext;

	final RequestDispatcher mDispatcher;

	private final RequestParams mParams;

	private boolean mXmlResponse;

	public HttpRequest(Context context, RequestDispatcher dispatcher, RequestParams params) {
		mContext = context;
		mDispatcher = dispatcher;
		mParams = params;
	}

	public HttpRequest(Context context, RequestDispatcher dispatcher) {
		this(context, dispatcher, null);
	}

	public String getUrl() {
		return null;
	}

	/** "GET" or "POST". */
	public String getMethod() {
		return "GET";
	}

	public Map<String, String> getHeaders() {
		return new HashMap<String, String>();
	}

	/** Called on the dispatcher's handler thread. */
	public abstract void onResponse(int statusCode, byte[] body, Header[] headers);

	/** Whether the last response's Content-Type names XML. */
	protected boolean isXmlResponse() {
		return mXmlResponse;
	}

	/** Hands an error message, as the body of a response with status 0, to the handler thread. */
	protected void notifyError(String message) {
		deliver(0, message.getBytes(), null);
	}

	/** Sends the request on the calling thread and delivers the response. */
	protected void performRequest() {
		HttpURLConnection conn = null;
		try {
			boolean post = "POST".equalsIgnoreCase(getMethod());
			String query = mParams == null ? "" : mParams.toEncodedString();
			String url = getUrl();
			if (!post && query.length() > 0) {
				url += (url.indexOf('?') < 0 ? "?" : "&") + query;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(post ? "POST" : "GET");
			Map<String, String> headers = getHeaders();
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					if (header.getValue() != null) {
						conn.setRequestProperty(header.getKey(), header.getValue());
					}
				}
			}
			if (post) {
				byte[] content = query.getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(content.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(content);
				} finally {
					out.close();
				}
			}

			int status = conn.getResponseCode();
			InputStream in = status >= HttpURLConnection.HTTP_BAD_REQUEST ? conn.getErrorStream() : conn.getInputStream();
			byte[] body = in == null ? null : readAll(in);
			String contentType = conn.getContentType();
			mXmlResponse = contentType != null && contentType.toLowerCase().contains("xml");
			deliver(status, body, toHeaders(conn.getHeaderFields()));
		} catch (IOException e) {
			Log.w(TAG, "request failed: " + getUrl(), e);
			deliver(0, null, null);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void deliver(final int statusCode, final byte[] body, final Header[] headers) {
		mDispatcher.deliver(new Runnable() {
			@Override
			public void run() {
				onResponse(statusCode, body, headers);
			}
		});
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static Header[] toHeaders(Map<String, List<String>> fields) {
		List<Header> headers = new ArrayList<Header>();
		for (Map.Entry<String, List<String>> field : fields.entrySet()) {
			// the null key holds the status line
			if (field.getKey() == null) {
				continue;
			}
			for (String value : field.getValue()) {
				headers.add(new BasicHeader(field.getKey(), value));
			}
		}
		return headers.toArray(new Header[headers.size()]);
	}
}
