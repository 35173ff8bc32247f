/*
 * Opens HomeActivity on the tab named by the tab field, mapped to an index through
 * Consts.tabIndexMap, and passes the optional data along as an extra.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.UserNavigator;

import org.json.JSONObject;

public class HybridActionSwitchTab implements HybridAction {

    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridCallback hybridCallback) {
        String tabStr = param.optString("tab");
        if (TextUtils.isEmpty(tabStr)) {
            // A missing or empty tab name is rejected as an invalid parameter.
            hybridCallback.actionDidFinish(HybridActionError.getInvalidParamError("tab"), null);
            return;
        }
        Intent intent = new Intent(context, HomeActivity.class);
        int tab = 0;
        // Names not in the map fall back to index 0.
        if (Consts.tabIndexMap.containsKey(tabStr)) {
            tab = Consts.tabIndexMap.get(tabStr);
        }
        intent.putExtra("tab", tab);
        String data = param.optString("data");
        if (!TextUtils.isEmpty(data)) {
            intent.putExtra("data", data);
        }
        // The context is cast to Activity, so this action needs an activity context; no callback
        // is completed on this path.
        UserNavigator.startActivityWithAnim2((Activity) context, intent);
    }
}
