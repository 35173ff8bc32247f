/*
 * Schedules broadcasts to AlarmReceiver through AlarmManager, each keyed by a request code and
 * carrying a NotificationModel, and can look up or cancel the broadcast for a code. The setAlarm
 * overloads funnel into the five-argument form, which records the alarm with AlarmRestartManager
 * unless ignoreSave is set and then hands off to scheduleAlarmIntent.
 */
package com.valsaro.minebex.utils.alarmmannager.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.receiver.AlarmReceiver;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.TimeUtils;

public class AlarmUtils {

    /**
     * True from API 19, where AlarmManager.set became inexact and setExact was added.
     */
    public static boolean isExactAlarmSupported() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * The value is passed on as a delay from server time, not as an absolute time, with
     * FLAG_UPDATE_CURRENT.
     */
    public static boolean setAlarm(int requestCode, NotificationModel notifacation, long alarmTime) {
        return setAlarm(requestCode, notifacation, alarmTime, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static boolean setAlarm(int requestCode, NotificationModel notifacation, long delay, int flag) {
        // Server time 1,000,000 ms plus a delay of 60,000 gives an alarm at 1,060,000 ms.
        long alarmTime = TimeUtils.getServerTimeMillis() + delay;
        return setAlarm(requestCode, notifacation, alarmTime, flag, false);
    }

    /**
     * A flag of 0 means FLAG_UPDATE_CURRENT. ignoreSave is true when AlarmRestartManager
     * re-registers stored alarms, so restoring does not save them again.
     */
    public static boolean setAlarm(int requestCode, NotificationModel notifacation, long alarmTime, int flag, boolean ignoreSave) {
        if (flag == 0) {
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        if (!ignoreSave) {
            AlarmRestartManager.saveAlarm(requestCode, notifacation, alarmTime, flag);
        }

        Bundle extra = new Bundle();
        // The receiver finds this bundle under the "data" extra, with the model inside it under
        // "notification_data".
        extra.putParcelable("notification_data", notifacation);

        return scheduleAlarmIntent(requestCode, extra, alarmTime, flag);
    }

    public static boolean scheduleAlarmIntent(int requestCode, Bundle mbundle, long alarmTime, int flag) {
        Context context = AppHelper.getApplication();
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, AlarmReceiver.class);
        i.putExtra("data", mbundle);
        // PendingIntents match on request code and intent, not on extras, so scheduling again with
        // the same code targets the same broadcast; the new alarm replaces the old one, and
        // FLAG_UPDATE_CURRENT swaps in the new extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                requestCode, i, flag);
        if (isExactAlarmSupported()) {
            alarm.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        } else {
            alarm.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        }
        return true;
    }

    public static boolean cancelUnpaidAlarm(int requestCode) {
        Context context = AppHelper.getApplication();
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, AlarmReceiver.class);
        // FLAG_NO_CREATE returns null rather than creating a PendingIntent when none matches; the
        // missing extras do not matter because extras are ignored in matching.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, i, PendingIntent.FLAG_NO_CREATE);
        if(pendingIntent != null) {
            Logger.info("AlarmUtils", "cancel unpaid alarm");
            alarm.cancel(pendingIntent);
        } else {
            Logger.info("AlarmUtils", "cancel failed no unpaid alarm");
        }
        return true;
    }

    public static boolean hasUnpaidAlarm(int requestCode) {
        Context context = AppHelper.getApplication();
        Intent i = new Intent(context, AlarmReceiver.class);
        // Same lookup as cancelUnpaidAlarm; non-null means a broadcast is still registered for
        // this code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, i, PendingIntent.FLAG_NO_CREATE);
        if(pendingIntent != null) {
            return true;
        }
        return false;
    }

}
