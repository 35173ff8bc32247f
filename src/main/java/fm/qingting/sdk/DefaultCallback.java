/*
 * Logs a finished request's type, API URL, detailed result code and raw JSON body as one framed
 * debug message under the QTAPI tag.
 */
package fm.qingting.sdk;

import android.util.Log;

/**
 * 默认的回调对象
 */
public class DefaultCallback implements QTCallback {
	@Override
	public void onQTCallback(QTResponse response) {
		  // The response must carry its request, since the type and URL are read from it.
		  String requestType = "RequestType: " + response.getRequest().getRequestType();
		  String url = "URL: " + response.getRequest().getApiURL();
		  String resultCode = "RESP_CODE: " + response.getDetailResultCode();
		  String json = "=================================================\n" + requestType + 
			         "\n" + url + "\n" + resultCode + "RESPONSE: " + "\n" + response.getJsonRaw() + 
			         "\n=================================================";
		  Log.d("QTAPI", json);

	}
}
