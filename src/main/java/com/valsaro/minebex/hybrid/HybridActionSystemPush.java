package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.interfaces.HybridPageView;
import com.valsaro.minebex.utils.NotificationSettingsNavigator;

import org.json.JSONObject;

public class HybridActionSystemPush implements HybridAction {
    @Override
    public void doAction(JSONObject url, WebView wv, Context packageName, HybridCallback callback) {
        if (packageName instanceof HybridPageView) {
            // Precondition: any context implementing HybridPageView must also be an Activity, or this cast
            // throws.
            NotificationSettingsNavigator.openNotificationSettings(null, (Activity) packageName);
        }
        // Always finishes with two nulls, even when the context is not a HybridPageView.
        callback.actionDidFinish(null, null);
    }
    
}
