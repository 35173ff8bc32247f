/*
 * Hybrid action that passes the request and callback to updateFilterData on the host
 * StoreHomeHybridActivity; with any other context it returns without touching the callback.
 */
package com.valsaro.minebex.store.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.store.home.StoreHomeHybridActivity;

import org.json.JSONObject;

/**
 * 初始化Filter数据
 */
public class HybridActionStoreHomeInit implements HybridAction {

    @Override
    public void doAction(JSONObject request, WebView webView, Context context, HybridCallback callback) {
        if (context instanceof StoreHomeHybridActivity) {
            ((StoreHomeHybridActivity)context).updateFilterData(request, callback);
        }
    }
}
