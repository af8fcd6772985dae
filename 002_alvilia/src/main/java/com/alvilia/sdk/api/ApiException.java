/*
 * Carries a failure message with the server's responseCode and, when set, the ApiResult built from
 * the reply; ApiRequest.onResponse reads that ApiResult to choose the error code it reports.
 */
package com.alvilia.sdk.api;

public class ApiException extends Exception {

	private ApiResult				response;
	private int						responseCode;

	public ApiException(String msg) {
		super(msg);
	}

	public ApiException(String msg, int code) {
		super(msg);
		responseCode = code;
	}

	public ApiException(String msg, ApiResult result) {
		this(msg, result.getResponseCode());
		this.response = result;
	}

	public ApiResult getResponse() {
		return response;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponse(ApiResult result) {
		this.response = result;
	}

}
