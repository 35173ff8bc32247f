/*
 * Opens the city picker page through the URL router and returns the chosen city to the web page
 * once the host Activity resumes. doAction registers this object with EventBus and as a resume
 * listener on the HybridHost. onEventMainThread keeps the latest matching payload, and onResume
 * delivers its data, then removes the listener and unregisters from EventBus.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.android.hbhybrid.HybridCallback2;
import com.valsaro.minebex.e.JsonPayload;
import com.valsaro.minebex.utils.HybridActionLogger;
import com.valsaro.minebex.utils.scheme.UrlRouter;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class HybridActionCitySelect implements HybridAction, HybridCallback2.ResumeCallback {

	/**
	 * Set only after routing succeeds; onResume replies only when it is non-null.
	 */
	private HybridCallback callback;
	/**
	 * Latest city payload from EventBus; reset to null on each new call so an old choice is not
	 * returned.
	 */
	private JsonPayload eventType;
	@Override
	public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
		HybridActionLogger.logDeprecatedCall(this, jsonObject);
		try {
			if (context instanceof HybridHost) {
				String url = "minebex://bb/life/city";
				// Registration happens only when the router accepts the URL; if it does not, no
				// reply is sent.
				if (UrlRouter.getInstance().route(url, context)) {
					// 获取城市选择的回调
					EventBus.getDefault().register(this);
					eventType = null;
					callback = hybridCallback;
					((HybridHost) context).addListener(this);
				}
			} else {
				hybridCallback.actionDidFinish(HybridActionError.getFailedError(), null);
			}
		} catch (Exception e) {
			hybridCallback.actionDidFinish(HybridActionError.getFailedError(), null);
		}
	}

	@Override
	public void onResume(Activity activity) {
		if (callback != null) {
			if (eventType != null && eventType.data != null) {
				callback.actionDidFinish(null, eventType.data);
			}
			if (activity instanceof HybridHost) {
				((HybridHost) activity).removeListener(this);
			}
		}
		// Unregisters on every resume, so one registration serves one picker visit.
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(JsonPayload payload) {
		// Only payloads with type 4 are kept, and a later one replaces an earlier one.
		if (payload.type == 4) {
			eventType = payload;
		}
	}

}
