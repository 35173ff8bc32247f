/*
 * Schedules a live-stream reminder notification from the page's arguments and saves the alarm
 * list. The alarm reuses the type of an existing entry with the same key or takes the next
 * generated id, is appended to the manager's list and scheduled for its end time. The id counter
 * and list are then written to preferences before a toast and a true answer.
 */
package com.valsaro.minebex.hybrid;

import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.live.alarm.LiveAlarmManager;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.HybridActionLogger;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.alarmmannager.notification.AlarmUtils;

import org.json.JSONObject;

/**
 * 直播提醒
 */
public class HybridActionSetLiveAlarm implements HybridAction {

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        HybridActionLogger.logDeprecatedCall(this, jsonObject);
        String alarmId = jsonObject.optString("key");
        String title = jsonObject.optString("title");
        String content = jsonObject.optString("subtitle");
        String successText = jsonObject.optString("successText");
        String target = jsonObject.optString("target");
        int endTime = jsonObject.optInt("date");

        LiveAlarmManager alarmManager = LiveAlarmManager.getInstance();
        alarmManager.removeExpired();

        LiveAlarmManager.LiveAlarm alarm = new LiveAlarmManager.LiveAlarm();
        boolean existed = false;
        alarm.id = alarmId;
        // "date" is in seconds; widening to long before multiplying avoids int overflow, as
        // 1700000000 times 1000 exceeds the int maximum of 2147483647.
        alarm.endTime = (long) (endTime) * 1000;
        if (alarmManager.alarms != null) {
            for (LiveAlarmManager.LiveAlarm alarm1 : alarmManager.alarms) {
                // A matching key reuses that alarm's type; the old entry stays in the list, so
                // after the add below both entries share the key.
                if (TextUtils.equals(alarmId, alarm1.id)) {
                    alarm.type = alarm1.type;
                    existed = true;
                    break;
                }
            }
        }

        if (!existed) {
            // A new key takes the counter and advances it: with generateId 5 the alarm gets type 5
            // and the counter becomes 6, which is saved below.
            alarm.type = alarmManager.generateId;
            alarmManager.generateId++;
        }
        alarm.title = title;
        alarm.content = content;
        alarmManager.alarms.add(alarm);

        NotificationModel model = new NotificationModel();
        model.target = target;
        model.title = title;
        model.desc = content;
        model.type = 1;

        AlarmUtils.scheduleNotificationFull(alarm.type, model, alarm.endTime, PendingIntent.FLAG_UPDATE_CURRENT, true);

        PreferenceUtils.putInt(AppGlobals.getApplication(), "KEY_LIVE_GENERATE_ID", alarmManager.generateId);
        PreferenceUtils.putSecureString(AppGlobals.getApplication(), "KEY_LIVE_ALARM", GsonUtils.toJson(alarmManager.alarms));

        ToastUtils.showShortToast(successText);
        //成功提示
        hybridCallback.actionDidFinish(null, true);
    }
}
