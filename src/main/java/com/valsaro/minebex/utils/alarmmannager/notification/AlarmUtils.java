/*
 * Schedules and cancels the broadcast alarms that later deliver NotificationModel data to
 * AlarmReceiver. The calls narrow in order: scheduleNotification picks FLAG_UPDATE_CURRENT,
 * scheduleNotificationWithFlags turns a delay into an absolute server-time instant,
 * scheduleNotificationFull records the alarm in RestartAlarmStore unless bypassed and wraps the
 * model, and setAlarm registers it. The request code identifies the alarm, so scheduling again
 * with the same code replaces it and lets cancelUnpaidAlarm find it.
 */
package com.valsaro.minebex.utils.alarmmannager.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.receiver.AlarmReceiver;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.alarmmannager.core.RestartAlarmStore;

public final class AlarmUtils {
    private static boolean isKitKatOrLater() {
        // Above 18 means API 19 or later, the first level that has setExact.
        return Build.VERSION.SDK_INT > 18;
    }

    public static boolean scheduleNotification(int requestCode, NotificationModel data, long delayMs) {
        return scheduleNotificationWithFlags(requestCode, data, delayMs, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * schedule a notification
     *
     * @param delayMs will send after delayMs
     * @param flags   PendingIntent flags
     * @return scheduled
     */
    public static boolean scheduleNotificationWithFlags(int requestCode, NotificationModel data,
                                                        long delayMs, int flags) {
        // E.g. delayMs 60000 targets one minute after the current server time.
        return scheduleNotificationFull(requestCode, data, TimeUtils.getServerTimeMillis() + delayMs,
                flags, false);
    }

    public static boolean scheduleNotificationFull(int requestCode, NotificationModel data, long triggerAtMillis,
                                             int flags, boolean bypass) {
        // Zero becomes FLAG_UPDATE_CURRENT, so an existing alarm with the same code gets its
        // extras replaced.
        if (flags == 0) {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        if (!bypass) {
            RestartAlarmStore.saveAlarm(requestCode, data, triggerAtMillis, flags);
        }

        Bundle extra = new Bundle();
        extra.putParcelable("notification_data", data);

        return setAlarm(requestCode, extra, triggerAtMillis, flags);
    }

    private static boolean setAlarm(int requestCode, Bundle extra, long triggerAtMillis, int flags) {
        Context context = AppGlobals.getApplication();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, AlarmReceiver.class);
        // The model is nested two levels deep: the "data" extra holds a Bundle whose
        // "notification_data" entry is the model.
        intent.putExtra("data", extra);
        PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent, flags);

        if (isKitKatOrLater()) {
            am.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
        }
        return true;
    }


    public static boolean cancelUnpaidAlarm(int requestCode) {
        Context context = AppGlobals.getApplication();

        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent alarm = new Intent(context, AlarmReceiver.class);
        // FLAG_NO_CREATE only looks up an existing PendingIntent; extras are ignored when
        // matching, so this bare intent finds the one scheduled under the same request code.
        PendingIntent pending = PendingIntent.getBroadcast(context, requestCode, alarm,
                PendingIntent.FLAG_NO_CREATE);
        if (pending != null) {
            Logger.info("AlarmUtils", "cancel unpaid alarm");
            am.cancel(pending);
        } else {
            Logger.info("AlarmUtils", "cancel failed no unpaid alarm");
        }
        return true;
    }

}
