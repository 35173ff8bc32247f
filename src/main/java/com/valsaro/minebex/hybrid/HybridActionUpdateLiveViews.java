/*
 * Logs the call as deprecated and posts the views field to EventBus as a StringWrapper event.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.live.liveshow.event.StringWrapper;
import com.valsaro.minebex.utils.HybridActionLogger;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class HybridActionUpdateLiveViews implements HybridAction {
    @Override
    @SuppressWarnings("deprecation")
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback hybridCallback) {
        try {
            HybridActionLogger.logDeprecatedCall(this, params);
            // Android's org.json getString turns a number into its text form, so numeric views
            // values are posted as strings. Only an absent key skips the post, and the callback
            // always finishes with success.
            if (params.has("views")) {
                String count = params.getString("views");
                EventBus.getDefault().post(new StringWrapper(count));
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        hybridCallback.actionDidFinish(null, null);
    }
}
