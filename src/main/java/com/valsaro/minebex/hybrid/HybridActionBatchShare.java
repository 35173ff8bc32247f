package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.share.BBShareTargetHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionBatchShare implements HybridAction {
    @Override
    public void doAction(JSONObject args, WebView webView, Context context, HybridCallback callback) {
        try {
            String shareTarget = args.getString("share_target");
            BBShareTargetHelper.openShareFromUrl(context, shareTarget);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
