/*
 * Opens the system notification settings for a web page. When the host activity resumes, it
 * answers with whether notifications are enabled for the app. The action registers as a resume
 * listener and keeps the callback; an exception while opening settings fails the call.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import androidx.core.app.NotificationManagerCompat;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridCallback2;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.minebex.utils.NotificationSettingsNavigator;

import org.json.JSONObject;

/**
 * JS 打开系统通知设置页面
 * */

public class HybridActionOpenSysNotificationPage implements HybridAction, HybridCallback2.ResumeCallback {

    private HybridCallback mCallback;

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        try {
            if (context instanceof Activity) {
                // Only an Activity context opens the settings; other contexts still register and
                // keep the callback.
                NotificationSettingsNavigator.openNotificationSettings(null, (Activity) context);
            }
            if (context instanceof HybridHost) {
                ((HybridHost) context).addListener(this);
            }
            // Stored after the launch, so a launch that throws is answered through the catch
            // instead.
            mCallback = callback;
        } catch (Exception e) {
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (mCallback != null) {
            NotificationManagerCompat notification = NotificationManagerCompat.from(activity);
            // The state is read at resume time, so a change the user made in settings is reported.
            mCallback.actionDidFinish(null, notification.areNotificationsEnabled());// 返回开启或关闭推送状态
        }
        // Unregisters on every resume, whether or not a callback was kept.
        if (activity instanceof HybridHost) {
            ((HybridHost) activity).removeListener(this);
        }
    }
}
