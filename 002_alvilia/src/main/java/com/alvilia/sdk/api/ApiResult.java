package com.alvilia.sdk.api;

public class ApiResult {
	/** 成功 */
	public static final int	CODE_SUCCESS			= 1000;
	public static final int	CODE_1001				= 1001;
	public static final int CODE_1002				= 1002;
	public static final int CODE_1003				= 1003;
	public static final int CODE_1004				= 1004;
	public static final int CODE_1005				= 1005;
	
	private int				responseCode			= 0;
	private String			message					= null;
	private int				errorCode				= 0;

	public ApiResult() {
	}

	public ApiResult(int respCode, int errorCode, String message) {
		this.responseCode = respCode;
		this.errorCode = errorCode;
		this.message = message;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the errorCode
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * @param errorCode
	 *            the errorCode to set
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * @return the responseCode
	 */
	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * @param code
	 *            the responseCode to set
	 */
	public void setResponseCode(int code) {
		this.responseCode = code;
	}

	public boolean isSuccess() {
		return responseCode == CODE_SUCCESS;
	}

}
