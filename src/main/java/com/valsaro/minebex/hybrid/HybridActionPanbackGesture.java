/*
 * Lets web content switch the host screen's swipe-back gesture: when the context is a
 * BaseSwipeBackActivity, doAction sets swiping from a request flag, and the callback is never
 * called.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;

import org.json.JSONObject;

/**
 * 支持hybrid 左划返回
 */

public class HybridActionPanbackGesture implements HybridAction {

	private static final String TAG = "HybridActionPanbackGesture";

	public HybridActionPanbackGesture() {
		// Never runs; keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void doAction(JSONObject data, WebView target, final Context context, HybridCallback callback) {
		// A true "enable" value turns swiping off, inverted below; a missing value reads as false,
		// so swiping stays on.
		boolean gestureOff = data.optBoolean("enable");
		if(context instanceof BaseSwipeBackActivity){
			((BaseSwipeBackActivity) context).setSwipeBackEnable(!gestureOff);
		}
	}


}
