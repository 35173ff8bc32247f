/*
 * Starts or stops a broadcast alarm that delivers the given action to a receiver class, using an
 * exact one-shot alarm where the platform supports it and a repeating alarm on older releases.
 */
package com.valsaro.minebex.martshow.redrain;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

/**
 * 利用定时器轮训的接口
 */
public final class AlarmScheduler {

    public static void scheduleAlarm(Context context, int intervals, Class<?> cls, String action) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, cls);
        i.setAction(action);
        // The request code is 0 and the intent is matched on component and action, so cancelAlarm,
        // which builds the same intent, gets a PendingIntent that matches this one.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        // The trigger time is the current elapsed time, so the first broadcast fires right away.
        long triggerAtTime = SystemClock.elapsedRealtime();
        // From KitKat on, the alarm fires once and intervals is ignored; further firings depend on
        // the receiver scheduling the next alarm. Below KitKat, setRepeating repeats every
        // intervals seconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
        } else {
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, intervals * 1000, pi);
        }
    }

    public static void cancelAlarm(Context context, Class<?> cls, String action) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, cls);
        i.setAction(action);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pi);
    }
}
