/*
 * Shows or hides a custom right-hand text button on a HybridPageView host's navigation bar. With
 * "hidden" true, the menu group is hidden and true is reported at once. Otherwise a button titled
 * from "title" appears, and each tap reports null. Hosts of any other type receive no callback.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.interfaces.HybridPageView;

import org.json.JSONObject;

public class HybridActionCustomNavBarRightBtn implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        if (context instanceof HybridPageView) {

            // An absent "hidden" defaults to false, so the button is shown.
            boolean hasmenu = params.optBoolean("hidden", false);
            if(hasmenu){
                ((HybridPageView) context).setMenuGroupVisible(false);
                callback.actionDidFinish(null, true);

            } else {

                ((HybridPageView) context).setMenuGroupVisible(true);

                ((HybridPageView) context).showCustomMenuItem(params.optString("title"), v -> {

                    callback.actionDidFinish(null, null);
                });
            }
        }
    }
}
