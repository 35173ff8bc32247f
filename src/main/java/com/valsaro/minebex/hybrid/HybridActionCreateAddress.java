/*
 * Finishes the hosting activity, then hands the whole parameter object back to the app as a JSON
 * string inside a CommonData event on the default EventBus. Nothing is ever reported through the
 * callback.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.utils.HybridActionLogger;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class HybridActionCreateAddress implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        HybridActionLogger.logDeprecatedCall(this, params);
        // Null params return before the activity is finished or any event is posted.
        if (params == null) return;
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        CommonData commonData = new CommonData();
        commonData.data = params.toString();
        EventBus.getDefault().post(commonData);
    }
}
