/*
 * Navigates back, or finishes the screen, when hosted in a PersistWebViewActivity; other hosts are
 * left alone. No reply is sent to the page in either case.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.activity.PersistWebViewActivity;

import org.json.JSONObject;

public class HybridActionSaveChatWindow implements HybridAction {
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        if (context instanceof PersistWebViewActivity) {
            PersistWebViewActivity pwa = (PersistWebViewActivity) context;
            pwa.goBackOrFinish();
        }
    }
}
