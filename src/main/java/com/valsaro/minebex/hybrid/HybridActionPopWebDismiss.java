/*
 * Asks native code to close a web dialog by posting a HybridEvent named "closeWebDialog" on the
 * default EventBus, then reports success to the page without waiting for any subscriber.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.event.HybridEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionPopWebDismiss implements HybridAction {

	@Override
	public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
		JSONObject ret = new JSONObject();
        try {
            ret.putOpt("name", "closeWebDialog");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HybridEvent event = new HybridEvent(ret);
        // Uses the same event type as the closeDialog path and differs only in the name value.
        EventBus.getDefault().post(event);

        hybridCallback.actionDidFinish(null, null);
	}
}
