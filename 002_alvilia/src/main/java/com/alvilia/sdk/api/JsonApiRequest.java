/*
 * JSON variant of ApiRequest: parseResponse reads the body as a JSONObject and throws ApiException
 * for any responseCode other than 1000, and execute simply calls send.
 */
package com.alvilia.sdk.api;

import android.text.TextUtils;

import com.alvilia.core.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonApiRequest extends ApiRequest {

	public JsonApiRequest() {
		super();
	}

	public JsonApiRequest(RequestParams params) {
		super(params);
	}

	@Override
	protected Object parseResponse(String response) throws Exception {
		if (!TextUtils.isEmpty(response) && !"".equals(response)) {
			JSONObject json = null;
			try {
				json = new JSONObject(response);
				String desc = json.optString("errorMsg");
				// optInt gives 0 when responseCode is absent, so such a reply fails with code 0.
				int retCode = json.optInt("responseCode");
				boolean retSuccess = (retCode == ApiResult.CODE_SUCCESS);
				if (!retSuccess) {
					ApiException exception = new ApiException(desc, retCode);
					int errorCode = json.optInt("errorCode");
					exception.setResponse(new ApiResult(retCode, errorCode, desc));
					throw exception;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		} else {
			return null;
		}
	}

	public void execute() {
		send();
	}
}
