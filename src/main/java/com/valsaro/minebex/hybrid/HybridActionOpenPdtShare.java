/*
 * Passes a page's "activity_id" to the product detail screen and calls its loadItem(2). In any
 * other context the call does nothing.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.utils.HybridActionLogger;

import org.json.JSONObject;

/**
 * @Description 商品线晒单
 */
public class HybridActionOpenPdtShare implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context,
                         HybridCallback callback) {
        HybridActionLogger.logDeprecatedCall(this, params);
        // A missing key gives an empty string, which is still stored as the pending id.
        String activityId = params.optString("activity_id");
        if (context instanceof PdtDetailActivity) {
            ((PdtDetailActivity)context).utilsHelper.pendingCouponId = activityId;
            ((PdtDetailActivity)context).loadItem(2);
        }
    }
}
