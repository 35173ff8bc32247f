/*
 * Lets the page switch the host screen's pull-to-refresh on or off when the host context
 * implements HybridPageView; otherwise it replies with a failed error.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.interfaces.HybridPageView;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionPullToRefreshMode implements HybridAction {

    /**
     * Modes are compared as strings, so a numeric 1 in the JSON is coerced by getString to "1" and
     * still matches.
     */
    private static final String MODE_PULL_FROM_START = "1";
    private static final String MODE_DISABLED = "0";   // 禁用下拉刷新

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        HybridPageView hybridPageView = null;

        if (context instanceof HybridPageView) {
            hybridPageView = (HybridPageView)context;
        } else {
            // 如果view都没有，就无法设置
            hybridCallback.actionDidFinish(HybridActionError.getFailedError(), null);
            return;
        }

        // Without a "mode" key nothing changes and no reply is sent.
        if (jsonObject.has("mode")) {
            try {
                String mode = jsonObject.getString("mode");

                switch (mode) {
                    case MODE_PULL_FROM_START:
                        hybridPageView.enablePullToRefresh();
                        break;
                    case MODE_DISABLED:
                        hybridPageView.disablePullToRefresh();
                        break;
                }

                // Any other mode value leaves the page unchanged but is still reported as success.
                hybridCallback.actionDidFinish(null, null);
            } catch (JSONException e) {
                e.printStackTrace();
                hybridCallback.actionDidFinish(HybridActionError.getFailedError(), null);
            }
        }
    }
}
