/*
 * Shows or hides the hosting screen's navigation bar from the hidden flag when the context
 * implements NavBarMenuView, and always completes with success.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.interfaces.NavBarMenuView;

import org.json.JSONObject;

public class HybridActionUpdateNavBar implements HybridAction {
    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridCallback hybridCallback) {
        if (context instanceof NavBarMenuView) {
            // A missing hidden flag reads as false.
            boolean isHide = param.optBoolean("hidden");
            ((NavBarMenuView) context).updateNavBarStatus(isHide);
        }
        hybridCallback.actionDidFinish(null, null);
    }
}
