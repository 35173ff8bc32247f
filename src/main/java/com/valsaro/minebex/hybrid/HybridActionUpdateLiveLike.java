/*
 * Logs the call as deprecated and posts the liveLikeNum value to EventBus as an IntWrapper event.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.live.liveshow.event.IntWrapper;
import com.valsaro.minebex.utils.HybridActionLogger;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class HybridActionUpdateLiveLike implements HybridAction{
    @Override
    @SuppressWarnings("deprecation")
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback hybridCallback) {
        try {
            HybridActionLogger.logDeprecatedCall(this, params);
            // Without the key nothing is posted. A value that cannot be read as an int makes
            // getInt throw, and the exception is only printed. The callback still finishes with
            // success.
            if (params.has("liveLikeNum")) {
                int liveLikeNum = params.getInt("liveLikeNum");
                EventBus.getDefault().post(new IntWrapper(liveLikeNum));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hybridCallback.actionDidFinish(null, null);
    }
}
