/*
 * Shows or hides a custom right-hand icon on a HybridMenuView host's navigation bar, with the icon
 * taken from the "icon" parameter. A true "hidden" hides the group and reports true immediately.
 * Otherwise each tap on the icon reports null. Any other host is ignored with no callback.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.interfaces.HybridMenuView;

import org.json.JSONObject;

public class HybridActionCustomNavBarRightIcon implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        if (context instanceof HybridMenuView) {
            // An absent "hidden" defaults to false, so the icon is shown.
            boolean hasmenu = params.optBoolean("hidden", false);
            if(hasmenu){
                ((HybridMenuView) context).setMenuGroupVisible(false);
                callback.actionDidFinish(null, true);
            } else {
                ((HybridMenuView) context).setMenuGroupVisible(true);
                ((HybridMenuView) context).showCustomMenuIcon(params.optString("icon"), v -> {

                    callback.actionDidFinish(null, null);
                });
            }
        }

    }
}
