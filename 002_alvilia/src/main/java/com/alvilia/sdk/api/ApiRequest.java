/*
 * Base request that binds HttpRequest to the context and dispatcher from SdkBootstrap and turns
 * raw replies into onSuccess or onFailure calls for subclasses. send checks connectivity and then
 * runs performRequest on a new thread, while runSync runs it on the caller's thread. onResponse
 * accepts only 2xx bodies and hands them to parseResponse. It maps an ApiException from
 * parseResponse to the server's error code; every other problem is reported as -2.
 */
package com.alvilia.sdk.api;

import android.content.Context;

import com.alvilia.core.http.HttpRequest;
import com.alvilia.core.http.RequestDispatcher;
import com.alvilia.core.http.RequestParams;
import com.alvilia.core.device.NetworkUtil;
import com.alvilia.core.utils.ResponseMap;
import com.alvilia.core.utils.XmlParser;
import com.alvilia.sdk.common.Logger;
import com.alvilia.sdk.common.SdkConfig;
import com.alvilia.sdk.internal.SdkBootstrap;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.protocol.HTTP;

public class ApiRequest extends HttpRequest {

	public ApiRequest() {
		super(SdkBootstrap.getContext(), SdkBootstrap.getDispatcher(), null);
	}

	public ApiRequest(RequestParams params) {
		super(SdkBootstrap.getContext(), SdkBootstrap.getDispatcher(), params);
	}

	public ApiRequest(Context context, RequestDispatcher dispatcher) {
		super(context, dispatcher);
	}

	public void send() {
		// Without a network the error goes through notifyError rather than onFailure, and no
		// thread is started.
		if (!NetworkUtil.isNetworkAvailable(mContext)) {
			String des = "找不到可用网络，请设置网络后重试！";
			notifyError(des);
		} else {
			new Thread() {
				@Override
				public void run() {
					performRequest();
				}

			}.start();
		}
	}

	/**
	 * Blocks the calling thread until performRequest returns.
	 */
	public void runSync() {
		performRequest();
	}

	public void onSuccess(Object response) {
		
	}

	public void onFailure(int errorType, String errorMsg) {
	
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put(HTTP.USER_AGENT, "vendorapp-android/sdk" + SdkConfig.VERSION);
		headers.put("devType", "android");
		headers.put("versionCode", SdkConfig.VERSION);
		// devId carries SdkConfig.currentUserName, the same value UserApi.registerUser sends as
		// key.
		headers.put("devId", SdkConfig.currentUserName);
		headers.put("channel", "vendorappstore");
		headers.put("sourceType", "client");
		headers.put("version", SdkConfig.VERSION);
		return headers;
	}

	@Override
	public void onResponse(int statusCode, byte[] response, Header[] headers) {
		try {
			if (response == null) {
				String des = "请求失败，请稍后重试！";
				onFailure(-2, des);
				return;
			}
			String res = new String(response);
			// Only 200 to 299 counts as success; e.g. 304 or 500 sends the body text to onFailure
			// with -2.
			if (statusCode >= HttpStatus.SC_MULTIPLE_CHOICES || statusCode < HttpStatus.SC_OK) {
				onFailure(-2, res);
			} else {
				Object result;
				Logger.debug("Request", "response length=" + res.length());
				result = parseResponse(res);
				if (result != null) {
					onSuccess(result);
				} else {
					onFailure(-2, res);
				}

			}
		} catch (ApiException e) {
			ApiResult apiResult = e.getResponse();
			int resultCode = apiResult.getResponseCode();
			int errorCode = apiResult.getErrorCode();
			// An errorCode of 0 means the reply named none, so the responseCode is reported
			// instead, e.g. responseCode 1003 with errorCode 0 gives onFailure(1003, msg).
			if (errorCode == 0)
				errorCode = resultCode;
			onFailure(errorCode, e.getMessage());
		} catch (Exception e) {
			onFailure(-2, e.getMessage());
		}
	}

	protected Object parseResponse(String response) throws Exception {
		ResponseMap parser;
		// bare ampersands would break the XML parser
		if (isXmlResponse()) {
			response = response.replace("&", "&amp;");
		}
		parser = XmlParser.parse(response);
		if (parser != null) {
			// Integer.valueOf throws on a missing or non-numeric value; onResponse catches that
			// and reports -2.
			int resultCode = Integer.valueOf(parser.get("responseCode"));
			String desc = parser.get("errorMsg");
			int errorCode = Integer.valueOf(parser.get("errorCode"));
			// A responseCode of -1 yields null, which onResponse reports as -2 with the body.
			if (-1 == resultCode) {
				return null;
			}
			boolean retSuccess = (resultCode == ApiResult.CODE_SUCCESS);
			if (!retSuccess) {
				ApiException exception = new ApiException(desc, resultCode);
				exception.setResponse(new ApiResult(resultCode, errorCode, desc));
				throw exception;
			}
		}
		return parser;
	}

}
