/*
 * Shows or hides a custom left button on the host's navigation bar when the host implements
 * NavBarMenuView. Other hosts get no callback at all. With "hidden" true, the left group is hidden
 * and true is reported at once. Otherwise a button titled from "title" is shown, and each tap
 * reports null.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.interfaces.NavBarMenuView;

import org.json.JSONObject;

public class HybridActionCustomNavBarLeftBtn implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        if (context instanceof NavBarMenuView) {

            // An absent "hidden" defaults to false, so the button is shown.
            boolean hasmenu = params.optBoolean("hidden", false);
            if(hasmenu){
                ((NavBarMenuView) context).setLeftMenuGroupVisible(false);
                callback.actionDidFinish(null, true);

            } else {

                ((NavBarMenuView) context).setLeftMenuGroupVisible(true);

                ((NavBarMenuView) context).showLeftCustomMenuItem(params.optString("title"), v -> {

                    callback.actionDidFinish(null, null);
                });
            }
        }
    }
}
