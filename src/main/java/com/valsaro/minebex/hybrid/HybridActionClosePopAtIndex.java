/*
 * Closes the Activity at the given "index" of ActivityStack, passing on whether to skip the
 * animation, then reports success if a callback was given.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.utils.ActivityStack;

import org.json.JSONObject;

public class HybridActionClosePopAtIndex implements HybridAction {
	@Override
	public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
		// Null params return at once with no reply.
		if (jsonObject == null) return;
		// The second argument is the negation of "animated", so a missing key (false) passes true;
		// a missing "index" gives 0.
		ActivityStack.finishTop(jsonObject.optInt("index"), !jsonObject.optBoolean("animated"));
		if (hybridCallback != null) {
			hybridCallback.actionDidFinish(null, null);
		}
	}
}
