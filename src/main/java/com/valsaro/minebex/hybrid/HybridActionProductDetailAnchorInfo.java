/*
 * Accepts this request and does nothing with it; the callback is never called, so the page
 * receives no reply.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;

import org.json.JSONObject;

/**
 * 产品详情主播信息
 */
public class HybridActionProductDetailAnchorInfo implements HybridAction{
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {

    }
}
