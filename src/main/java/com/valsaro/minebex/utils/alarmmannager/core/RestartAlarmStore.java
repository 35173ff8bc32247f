/*
 * Persists scheduled alarms as one JSON list under key "alarm_restart" in the SharedPreferences
 * file of the same name, so restoreAlarms can register them again later. saveAlarm first drops
 * conflicting entries, then reloads the list, appends the new entry, sorts it and commits it.
 * restoreAlarms reschedules future entries with persistence turned off and prunes past ones. Every
 * change loads the whole list, modifies it and commits it back.
 */
package com.valsaro.minebex.utils.alarmmannager.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.alarmmannager.model.RestartAlarmList;
import com.valsaro.minebex.utils.alarmmannager.model.RestartAlarmModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class RestartAlarmStore {
	/**
	 * Created lazily by getPrefs and then reused for all later calls.
	 */
	private static SharedPreferences prefs;

	/**
	 * 重启加载所有的alarm.
	 */
	public static void restoreAlarms() {
		RestartAlarmList alarmList = loadAlarmList();
		if (alarmList.models != null && alarmList.models.size() > 0) {
			for (RestartAlarmModel alarmModel : alarmList.models) {
				// mAlarmTime is in milliseconds and is divided by 1000 before being passed to
				// hasPassed.
				if (!TimeUtils.hasPassed(alarmModel.mAlarmTime / 1000)) {
					AlarmScheduler.scheduleAndPersistNotification(alarmModel.mRequestCode,
							alarmModel.mNotifacation, alarmModel.mAlarmTime, alarmModel.mFlag, true);
				} else {
					// 移除已过期的alarm.
					removeConflictingAlarms(alarmModel);
				}
			}
		}
	}

	public static SharedPreferences getPrefs() {
		if (prefs == null) {
			prefs = MineBexApplication.getInstance().getSharedPreferences("alarm_restart",
					Context.MODE_PRIVATE);
		}
		return prefs;
	}

	public static RestartAlarmList loadAlarmList() {
		SharedPreferences prefs = getPrefs();
		// A missing or empty value yields a fresh RestartAlarmList.
		String jsonString = prefs.getString("alarm_restart", "");
		if (TextUtils.isEmpty(jsonString)) {
			return new RestartAlarmList();
		} else {
			RestartAlarmList Alarms = JsonUtils.fromJsonClass(jsonString, RestartAlarmList.class);
			return Alarms;
		}
	}

	public static void saveAlarm(int requestCode, NotificationModel notifacation, long alarmTimeInMillis,
			int flag) {
		RestartAlarmModel alarmModel = new RestartAlarmModel();
		alarmModel.mRequestCode = requestCode;
		alarmModel.mNotifacation = notifacation;
		alarmModel.mFlag = flag;
		alarmModel.mAlarmTime = alarmTimeInMillis;
		// 先移除相互冲突的alarm.
		removeConflictingAlarms(alarmModel);
		// removeConflictingAlarms has already committed its pruned list, so the loadAlarmList call
		// below reads the list without the removed entries.
		Editor editor = getPrefs().edit();
		RestartAlarmList alarms = loadAlarmList();
		alarms.models.add(alarmModel);
		// Sorts latest first, so an alarm at 2000 ms precedes one at 1000 ms. Comparing values
		// instead of subtracting them avoids long overflow.
		Collections.sort(alarms.models, new Comparator<RestartAlarmModel>() {
			@Override
			public int compare(RestartAlarmModel lhs, RestartAlarmModel rhs) {
				if (lhs.mAlarmTime > rhs.mAlarmTime) {
					return -1;
				} else if (lhs.mAlarmTime == rhs.mAlarmTime) {
					return 0;
				} else {
					return 1;
				}
			}
		});

		editor.putString("alarm_restart", alarms.toJsonString());
		editor.commit();
	}

	public static void saveAlarmList(RestartAlarmList alarms) {
		Editor editor = getPrefs().edit();
		editor.putString("alarm_restart", alarms.toJsonString());
		editor.commit();
	}

	public static void removeConflictingAlarms(RestartAlarmModel alarmModel) {
		RestartAlarmList alarms = loadAlarmList();
		if (alarms.models != null && alarms.models.size() > 0) {
			Iterator<RestartAlarmModel> iterator = alarms.models.iterator();
			while (iterator.hasNext()) {
				RestartAlarmModel temp = iterator.next();
				// timeDiff is the absolute gap between the two alarm times.
				long timeDiff = (temp.mAlarmTime - alarmModel.mAlarmTime) >= 0 ? (temp.mAlarmTime - alarmModel.mAlarmTime)
						:
						(alarmModel.mAlarmTime - temp.mAlarmTime);
				// 根据时间段和ReqestCode来判断是否是相同的元素.
				if (alarmModel.mRequestCode == temp.mRequestCode
						&& ((timeDiff < 300000) || (TimeUtils.hasPassed(alarmModel.mAlarmTime / 1000)))) {
					// An entry is removed when it has the same request code and is within 300,000
					// ms of the new time, or when the new time has already passed. With an
					// existing alarm at 1,000,000, a new one at 1,200,000 (gap 200,000) removes
					// it, but one at 1,400,000 (gap 400,000) keeps both.
					iterator.remove();
				}
			}
		}
		// The list is written back even when nothing was removed.
		saveAlarmList(alarms);
	}

	/**
	 * Removes every stored entry for the request code, whatever its time. It does not touch
	 * AlarmManager.
	 */
	public static void removeAlarm(int requestCode) {
		RestartAlarmList alarms = loadAlarmList();
		if (alarms.models != null && alarms.models.size() > 0) {
			Iterator<RestartAlarmModel> iterator = alarms.models.iterator();
			while (iterator.hasNext()) {
				if (requestCode == iterator.next().mRequestCode) {
					iterator.remove();
				}
			}
		}
		saveAlarmList(alarms);
	}
}
