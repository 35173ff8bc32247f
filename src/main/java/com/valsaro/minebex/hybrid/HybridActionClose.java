/*
 * Finishes the hosting Activity through UserNavigator when the context is an Activity.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.utils.UserNavigator;

import org.json.JSONObject;

public class HybridActionClose implements HybridAction {
	@Override
	public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
		// Nothing happens for a non-Activity context.
		if (context instanceof Activity) {
			UserNavigator.finishActivity((Activity)context);
		}
	}
}
