/*
 * Hides the progress overlay on a BaseActivity host and answers with {"success": true}. Any other
 * host gets neither the hide nor a callback.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.progress.ProgressOverlay;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionDismissPercentageLoading implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {

        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity)context;
            ProgressOverlay.hideProgress(activity);

            JSONObject result = new JSONObject();
            try {
                // put only throws for a null name, so the catch is not expected to run, and the
                // object always carries success.
                result.put("success", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.actionDidFinish(null, result);
        }
    }
}
