package com.alvilia.sdk.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alvilia.core.callback.ResultCallback;
import com.alvilia.core.http.DownloadRequest;
import com.alvilia.sdk.internal.SdkBootstrap;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * A bitmap the SDK shows: loaded from a URL (captcha images) or from the app's assets.
 */
public class SdkImage {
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
	 * Downloads the image at url through the SDK's dispatcher (a worker thread). On the main thread,
	 * the callback then gets the Bitmap in onSuccess, or in onFailure the HTTP status (0 when there is
	 * none) and a message.
	 */
	public static void loadRemote(final String url, final ResultCallback callback) {
		new DownloadRequest(SdkBootstrap.getContext(), SdkBootstrap.getDispatcher()) {
			@Override
			public String getUrl() {
				return url;
			}

			@Override
			protected void onSuccess(byte[] data, Header[] headers) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bitmap == null) {
					onFailure(HttpStatus.SC_OK, "not an image: " + url);
				} else if (callback != null) {
					callback.onSuccess(bitmap);
				}
			}

			@Override
			public void onFailure(int statusCode, String message) {
				if (callback != null) {
					callback.onFailure(statusCode, message);
				}
			}
		}.execute();
	}
}
