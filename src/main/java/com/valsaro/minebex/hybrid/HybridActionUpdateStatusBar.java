/*
 * Adjusts the activity's status bar from the web page's hidden, isDark and colorStr fields, then
 * always reports success, even for a non-activity context.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.utils.StatusBarUtils;
import com.valsaro.minebex.utils.StatusBarUtils2;

import org.json.JSONObject;

public class HybridActionUpdateStatusBar implements HybridAction {
    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridCallback hybridCallback) {
        if (context instanceof Activity) {
            try {


                boolean isHide = param.optBoolean("hidden");
                boolean isDark = param.optBoolean("isDark");
                // hidden only adds the transparent call; the colour below is applied either way,
                // with the same isDark.
                if (isHide) {
                    StatusBarUtils.setTransparentStatusBar((Activity) context, true,isDark);
                }
                String color_str = param.optString("colorStr");
                if(TextUtils.isEmpty(color_str)){
                    // Without colorStr the bar becomes fully transparent, since #00000000 has
                    // alpha 0.
                    color_str = "#00000000";
                }

                // Color.parseColor throws on formats it does not know; the catch prints the
                // exception, leaves the colour unchanged, and success is still reported.
                StatusBarUtils2.setStatusBarColor(((Activity) context),Color.parseColor(color_str),isDark);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        hybridCallback.actionDidFinish(null, null);
    }
}
