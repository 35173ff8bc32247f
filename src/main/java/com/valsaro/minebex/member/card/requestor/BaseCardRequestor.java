/*
 * Sends a GET request to the card endpoint and reads the JSON envelope that comes back.
 * parseResponse takes error_no and message from the envelope. On success it reads the "result"
 * object, first appending its "exf" key/value pairs to queryParams and then passing it to the
 * subclass's parseResult. The success flag returned is based only on error_no, not on whether a
 * result was present.
 */
package com.valsaro.minebex.member.card.requestor;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.netlibrary.NetRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseCardRequestor extends AbstractRequestor {
	
	private String source = "";
	private String target = "";
	private String message;
	protected String queryParams = "";
	
	private String baseUrl;
	
	private boolean hasSource;
	
	/**
	 * baseUrl is passed to setMethod as the request's method, and every instance starts as a GET
	 * request.
	 */
	public BaseCardRequestor(Context context, String baseUrl) {
		super(context);
		this.baseUrl = baseUrl;
		setMethod(baseUrl);
		setRequestType(NetRequest.RequestType.GET);
	}
	
	@Override
	public void request(RequestCallback callback) {
		
		super.request(callback);
	}
	
	public void setMessage(String message){
		this.message = message;
	}
	
	public void setSource(String source) {
		// hasSource becomes true on any call, even when source is null or empty.
		this.hasSource = true;
		this.source = source;
	}
	
	public void setTarget(String target) {
		this.target = target;
	}
	
	@Override
	protected synchronized boolean parseResponse(String response)
			throws JSONException, Exception {
		final JSONObject json;
		// An empty or null response returns false and leaves the error code and message as they
		// were.
		if(!TextUtils.isEmpty(response)) {
			json = new JSONObject(response);
			// optInt defaults to 0, so an envelope with no error_no counts as success.
			setErrorCode(json.optInt("error_no", 0));
			final String msg = json.optString("message");
			setMessage(msg);
			// On success the method returns true whether or not "result" is present. A non-zero
			// error_no returns false after the message has been stored.
			if(getErrorCode() == 0 ) {
				if(json.has("result")) {
					JSONObject jsonData = json.getJSONObject("result");
					// The exf pairs are appended before parseResult runs, so the subclass already
					// sees the updated queryParams.
					appendQueryParams(jsonData.optJSONArray("exf"));
					parseResult(jsonData);
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Only the first key of each array element is used. For example, [{"a":"1"},{"b":"2"}] adds
	 * "&a=1&b=2" to whatever queryParams already holds, and the values are added as they are.
	 */
	protected void appendQueryParams(final JSONArray jsonArray) throws JSONException, Exception {
		if(jsonArray != null) {
			for(int i=0; i<jsonArray.length(); i++) {
				// If an element is an empty object, next() throws, and the exception propagates
				// out of parseResponse.
				String key = (String) jsonArray.getJSONObject(i).keys().next();
				String value = jsonArray.getJSONObject(i).getString(key);
				queryParams += "&" +key + "=" + value;
			}
		}
	}
	
	protected abstract void parseResult(JSONObject jsonData)throws JSONException, Exception;

}
