/*
 * Returns to the web page the keys of locally booked live reminders, as JSON from the alarm
 * manager.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridResult;
import com.valsaro.minebex.live.utils.LiveAlarmManager;

import org.json.JSONObject;

/**
 * 预约提醒key获取接口
 * <p>
 * 获取本地已预约的key
 */
public class HybridActionGetLiveAlarmkeys implements HybridAction {

    @Override
    public void doAction(JSONObject data, WebView webView, Context context, final HybridCallback callback) {
        try {
            callback.respond(null, LiveAlarmManager.getInstance().getKeysJson());
        } catch (Exception e) {
            callback.respond(HybridResult.error(), null);
        }
    }
}
