/*
 * Stores the whole argument object as JSON text in the static GlobalString.text, overwriting any
 * earlier value; a null argument leaves it unchanged, and the page never gets an answer.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.utils.GlobalString;

import org.json.JSONObject;

public class HybridActionWeexModuleName implements HybridAction {
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        if (jsonObject != null) {
            GlobalString.text = jsonObject.toString();
        }
    }
}
