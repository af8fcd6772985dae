package com.alvilia.sdk.common;

/**
 * The result string of an Alipay payment, such as
 * {@code resultStatus={9000};memo={...};result={...}}.
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus=")) {
				resultStatus = unbrace(part.substring("resultStatus=".length()));
			}
		}
	}

	private static String unbrace(String braced) {
		int start = braced.indexOf('{');
		int end = braced.lastIndexOf('}');
		return braced.substring(start + 1, end);
	}

	/**
	 * "9000" when paid, "8000" while the result is pending, other codes for failures.
	 */
	public String getResultStatus() {
		return resultStatus;
	}
}
