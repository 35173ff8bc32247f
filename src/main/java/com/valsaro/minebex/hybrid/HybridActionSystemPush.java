package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.a_2;
import com.valsaro.android.hbhybrid.b;
import com.valsaro.minebex.interfaces.c;
import com.valsaro.minebex.utils.bo;

import org.json.JSONObject;

public class HybridActionSystemPush implements a_2 {
    @Override
    public void doAction(JSONObject url, WebView wv, Context packageName, b callback) {
        if (packageName instanceof c) {
            // Precondition: any context implementing c must also be an Activity, or this cast
            // throws.
            bo.a(null, (Activity) packageName);
        }
        // Always finishes with two nulls, even when the context is not a c.
        callback.actionDidFinish(null, null);
    }
    
}
