/*
 * Reports a small device-info object to the page. "wifi" holds the network class, while "mac" and
 * "imei" are always sent as empty strings.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.utils.DeviceInfo2;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionDeviceInfo implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        JSONObject result = new JSONObject();

        try {
            String networkType = DeviceInfo2.getNetworkType();
            // Only exactly "WIFI" maps to "wifi". Any other non-empty type becomes "wwan", and an
            // empty string passes through unchanged. A null type makes put leave the "wifi" key
            // out.
            if (!TextUtils.isEmpty(networkType)) {
                if (TextUtils.equals(networkType, "WIFI")) {
                    networkType = "wifi";
                } else {
                    networkType = "wwan";
                }
            }
            result.put("wifi", networkType);
            result.put("mac", "");
            result.put("imei", "");
        } catch (JSONException e) {
            // JSON errors are only printed, and the possibly partial object is still sent.
            e.printStackTrace();
        }

        callback.actionDidFinish(null, result);
    }
}
