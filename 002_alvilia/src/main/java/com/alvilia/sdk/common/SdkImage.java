package com.alvilia.sdk.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.alvilia.core.callback.ResultCallback;
import com.alvilia.sdk.internal.SdkBootstrap;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A bitmap the SDK shows: loaded from a URL (captcha images) or from the app's assets.
 */
public class SdkImage {
	private static final int TIMEOUT_MS = 15000;

	private final Bitmap bitmap;

	private SdkImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Decodes the asset of that name with the SDK's context. Returns null when it is not an image.
	 */
	public static SdkImage openAnimationAsset(String name) throws IOException {
		Context context = SdkBootstrap.getContext();
		InputStream in = context.getAssets().open(name);
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			return bitmap == null ? null : new SdkImage(bitmap);
		} finally {
			in.close();
		}
	}

	/**
	 * Downloads the image at url on a worker thread. On the main thread, the callback then gets
	 * the Bitmap in onSuccess, or in onFailure the HTTP status (-1 when there is none) and a
	 * message.
	 */
	public static void loadRemote(final String url, final ResultCallback callback) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				int status = -1;
				String error;
				Bitmap bitmap = null;
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod("GET");
					connection.setConnectTimeout(TIMEOUT_MS);
					connection.setReadTimeout(TIMEOUT_MS);
					status = connection.getResponseCode();
					if (status == HttpURLConnection.HTTP_OK) {
						InputStream in = connection.getInputStream();
						try {
							bitmap = BitmapFactory.decodeStream(in);
						} finally {
							in.close();
						}
						error = bitmap == null ? "not an image: " + url : null;
					} else {
						error = "HTTP " + status + ": " + url;
					}
				} catch (IOException e) {
					error = e.toString();
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
				final Bitmap result = bitmap;
				final int failStatus = status == HttpURLConnection.HTTP_OK ? -1 : status;
				final String failMessage = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (callback == null) {
							return;
						}
						if (result != null) {
							callback.onSuccess(result);
						} else {
							callback.onFailure(failStatus, failMessage);
						}
					}
				});
			}
		}.start();
	}
}
