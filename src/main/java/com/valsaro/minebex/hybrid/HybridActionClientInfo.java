/*
 * Returns the app's common device parameters to the web page as a JSON object, adding the mobile
 * network operator name under "carrier".
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.GsonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionClientInfo implements HybridAction {
	@Override
	public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
		// The common params arrive as a JSON string, parsed into a map below so one key can be
		// added.
		String json = DeviceInfo2.buildCommonParams(true);
		// carrier
		try {
			// A TypeToken is needed so Gson knows the map's generic key and value types.
			Type type = new TypeToken<HashMap<String, String>>() {}.getType();
			HashMap<String, String> map = GsonUtils.fromJson(json, type);

			TelephonyManager tm = (TelephonyManager) (context.getSystemService(Context.TELEPHONY_SERVICE));
			// 返回移动网络运营商的名字(例：中国移动、如中国联通、中国电信）
			String NetworkOperatorName = tm.getNetworkOperatorName();
			// An empty or null operator name is stored as "", so "carrier" is always present when
			// this step succeeds.
			map.put("carrier", TextUtils.isEmpty(NetworkOperatorName) ? "" : NetworkOperatorName);
			json = GsonUtils.toJson(map);
		} catch (Exception e) {
			// On any failure here json keeps the original common params, so the page still gets
			// data, only without "carrier".
			e.printStackTrace();
		}

		try {
			hybridCallback.actionDidFinish(null, new JSONObject(json));
		} catch (JSONException e) {
			// Text that is not a JSON object gives the generic failure error.
			hybridCallback.actionDidFinish(HybridActionError.getFailedError(), null);
		}
	}
}
