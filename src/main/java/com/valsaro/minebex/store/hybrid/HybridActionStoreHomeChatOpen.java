/*
 * Hybrid action that calls openSellerStore on the hosting activity; it ignores the request and
 * callback and does nothing when the context is not a StoreHomeHybridActivity.
 */
package com.valsaro.minebex.store.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.store.home.StoreHomeHybridActivity;

import org.json.JSONObject;

public class HybridActionStoreHomeChatOpen implements HybridAction {

    @Override
    public void doAction(JSONObject request, WebView webView, Context context, HybridCallback callback) {
        if (context instanceof StoreHomeHybridActivity)
        ((StoreHomeHybridActivity)context).openSellerStore();
    }
}
