/*
 * Removes one scheduled live alarm, matched by "key", from LiveAlarmManager's list. It saves the
 * remaining list as JSON in secure preferences and shows the given success text. The callback
 * always returns true, whether or not a match was found.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.live.alarm.LiveAlarmManager;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.HybridActionLogger;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.alarmmannager.notification.AlarmUtils;

import org.json.JSONObject;

/**
 * 取消开播提醒
 */
public class HybridActionCancelLiveAlarm implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        // The call is logged as deprecated before it runs.
        HybridActionLogger.logDeprecatedCall(this, params);

        LiveAlarmManager manager = LiveAlarmManager.getInstance();
        String key = params.optString("key");
        String successText = params.optString("successText");

        // Expired alarms are pruned first, so only current alarms can match.
        manager.removeExpired();
        LiveAlarmManager.LiveAlarm alarm = null;
        if (manager.alarms != null) {
            for (LiveAlarmManager.LiveAlarm liveAlarm : manager.alarms) {
                // TextUtils.equals accepts nulls, so a missing key matches only an alarm whose id
                // is also empty or null.
                if (TextUtils.equals(key, liveAlarm.id)) {
                    alarm = liveAlarm;
                    break;
                }
            }
        }
        if (alarm != null) {
            // Only the first matching alarm is removed; the loop stops at the first hit.
            manager.alarms.remove(alarm);
            // The system alarm is cancelled by the removed entry's type, not its id.
            AlarmUtils.cancelUnpaidAlarm(alarm.type);
            // The list is saved under "KEY_LIVE_ALARM" after removal, so the change persists.
            PreferenceUtils.putSecureString(AppGlobals.getApplication(), "KEY_LIVE_ALARM", GsonUtils.toJson(manager.alarms));
            ToastUtils.showShortToast(successText);
        }
        callback.actionDidFinish(null, true);
    }

}
