/*
 * Schedules a NotificationModel to fire at a wall-clock time through AlarmManager, as a broadcast
 * PendingIntent addressed to AlarmReceiver. The relative-delay entry points add the delay to
 * server time and pass through scheduleAndPersistNotification, which records the alarm in
 * RestartAlarmStore unless told not to, then wraps the notification in a Bundle for
 * scheduleAlarmIntent. Cancelling and checking rebuild an Intent for AlarmReceiver with the same
 * request code and look it up with FLAG_NO_CREATE. Intent extras play no part in that match.
 */
package com.valsaro.minebex.utils.alarmmannager.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.receiver.AlarmReceiver;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.TimeUtils;

/**
 * 负责安排通知.
 * 
 */
public class AlarmScheduler {

	/**
	 * 设置时间是否精准.
	 * 
	 * @return true for exact, false for not exact (close enough).
	 */
	public static boolean isExactAlarmSupported() {
		// API level 19 and up takes the setExact branch, because from that level plain set() lets
		// the system defer and batch the alarm.
		if (Build.VERSION.SDK_INT > 18) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param intevalMills 多少毫秒后通知.
	 */
	public static boolean scheduleNotification(int requestCode, NotificationModel notification, long intevalMills) {
		return scheduleNotificationWithFlags(requestCode, notification, intevalMills, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static boolean scheduleNotificationWithFlags(int requestCode, NotificationModel notification,
			long intevalMills, int flag) {
		// The base is server time, not the device clock. For example, server time 1,000,000 ms
		// plus intevalMills 60,000 gives an RTC_WAKEUP trigger at 1,060,000 ms.
		long alarmTime = TimeUtils.getServerTimeMillis() + intevalMills;
		return scheduleAndPersistNotification(requestCode, notification, alarmTime, flag, false);
	}

	public static boolean scheduleAndPersistNotification(int requestCode, NotificationModel notification,
			long alarmTimeMills, int flag, boolean notSavePersistence) {

		// Set the default flag.
		if (flag == 0) {
			flag = PendingIntent.FLAG_UPDATE_CURRENT;
		}

		// RestartAlarmStore.restoreAlarms passes true here, so alarms rescheduled from storage are
		// not written back a second time.
		if(!notSavePersistence) {
			RestartAlarmStore.saveAlarm(requestCode, notification, alarmTimeMills, flag);
		}

		Bundle data = new Bundle();
		// The notification is nested twice: it sits under "notification_data" in this Bundle, and
		// the Bundle is put under the "data" extra of the broadcast.
		data.putParcelable("notification_data", notification);
		return scheduleAlarmIntent(requestCode, data, alarmTimeMills, flag);
	}

	public static boolean scheduleAlarmIntent(int requestCode, Bundle data, long alarmTime, int flag) {

		Context appContext = MineBexApplication.getInstance();
		AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(appContext, AlarmReceiver.class);
		intent.putExtra("data", data);
		// Reusing a request code yields an equal PendingIntent, so with FLAG_UPDATE_CURRENT its
		// extras are refreshed and AlarmManager replaces the earlier alarm for that code instead
		// of adding another.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(appContext, requestCode, intent, flag);
		if (isExactAlarmSupported()) {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, alarmIntent);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, alarmIntent);
		}

		// The method reports true whatever AlarmManager does.
		return true;
	}

	/**
	 * This removes only the AlarmManager registration for the request code. Any entry for it in
	 * RestartAlarmStore stays in place.
	 */
	public static boolean cancelUnpaidAlarm(int requestCode) {
		Context appContext = MineBexApplication.getInstance();
		AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(appContext, AlarmReceiver.class);

		// Look up an existing broadcast PendingIntent without creating a new one
		PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, requestCode, intent,
				PendingIntent.FLAG_NO_CREATE);
		if (pendingIntent != null) {
			LogUtils.info("AlarmUtils", "cancel unpaid alarm");
			alarmManager.cancel(pendingIntent);
		} else {
			LogUtils.info("AlarmUtils", "cancel failed no unpaid alarm");
		}
		return true;
	}

	public static boolean hasPendingAlarm(int requestCode) {
		MineBexApplication app = MineBexApplication.getInstance();
		Intent intent = new Intent(app, AlarmReceiver.class);
		// True when a broadcast PendingIntent for this request code and AlarmReceiver still exists
		// in the system. FLAG_NO_CREATE returns null when there is none.
		return PendingIntent.getBroadcast(app, requestCode, intent, PendingIntent.FLAG_NO_CREATE) != null;
	}
}
