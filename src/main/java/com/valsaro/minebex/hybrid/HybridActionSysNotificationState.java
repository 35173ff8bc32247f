/*
 * Reports to the web page, as a boolean result with no error, whether notifications are enabled
 * for the app according to NotificationManagerCompat.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import androidx.core.app.NotificationManagerCompat;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;

import org.json.JSONObject;

public class HybridActionSysNotificationState implements HybridAction {
    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridCallback hybridCallback) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        boolean isEnabled = notificationManager.areNotificationsEnabled();
        hybridCallback.actionDidFinish(null, isEnabled);
    }
}
