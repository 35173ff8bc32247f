/*
 * Hands the web page the common header parameters of the current analytics log, for use in native
 * feedback.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppHelper;

import org.json.JSONObject;

/**
 * 原生能力：
 * 获取当前埋点日志的头部信息JSON串，用于原生意见反馈
 */
public class HybridActionGetFeedbackLogCurrentHead implements HybridAction {

    @Override
    public void doAction(JSONObject data, WebView webView, final Context context, final HybridCallback callback) {
        /**
         * 异步执行
         */
        AppHelper.getApplication().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                String result = AnalyseManager.getInstance().getCommonParams(true);
                // Runs on the app executor, so the response arrives from an executor thread after
                // doAction has already returned; the caller must not expect it synchronously.
                callback.respond(null, result);
            }
        });
    }
}
