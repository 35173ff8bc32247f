/*
 * Runs the one-time static callback that other code places in sCallback before this action is
 * called, then clears it and returns true to the web page.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.trade.tradeutil.Invoker2;

import org.json.JSONObject;

/**
 * 拼编支付结果
 */
public class HybridActionClosePoplayerForPay implements HybridAction {
	@Override
	public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
		try {
			// 执行并清除一次性回调
			if (sCallback != null) {
				sCallback.invoke();
				// Cleared after the call, so a second request finds nothing to run.
				sCallback = null;
			}
			hybridCallback.actionDidFinish(null, true);
		} catch (Exception e) {
			// An exception from the callback is reported as an invalid "data" parameter.
			hybridCallback.actionDidFinish(HybridActionError.getInvalidParamError("data"), null);
		}
	}

	/**
	 * Set from outside; static, so at most one pending callback exists at a time.
	 */
	public static Invoker2 sCallback;
}
