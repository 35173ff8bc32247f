/*
 * Hybrid action that hands the request and callback to the host activity's openFilterDrawer; when
 * the context is not a StoreHomeHybridActivity it does nothing, so the callback is never called.
 */
package com.valsaro.minebex.store.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.store.home.StoreHomeHybridActivity;

import org.json.JSONObject;

public class HybridActionStoreHomeFilterOpen implements HybridAction {

    @Override
    public void doAction(JSONObject request, WebView webView, Context context, HybridCallback callback) {
        if (context instanceof StoreHomeHybridActivity)
            ((StoreHomeHybridActivity)context).openFilterDrawer(request, callback);
    }
}
