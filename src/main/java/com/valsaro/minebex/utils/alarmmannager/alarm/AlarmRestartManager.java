/*
 * Persists scheduled local alarms as one JSON list in private SharedPreferences so they can be
 * registered again after a restart. AlarmUtils calls saveAlarm when it schedules an alarm, and
 * restoreAlarms later walks the stored list, re-registering future alarms through AlarmUtils with
 * saving turned off and dropping expired ones. Every change is a read-modify-write: load the JSON,
 * edit the list, then write the whole list back with commit.
 */
package com.valsaro.minebex.utils.alarmmannager.alarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.alarmmannager.model.RestartAlarmList;
import com.valsaro.minebex.utils.alarmmannager.model.RestartAlarmModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * 本地Alarm的Model类数据将会存到SharePref中，以实现重启时重新注册定时器
 */
public class AlarmRestartManager {

    /**
     * Null until the first getPrefs call, so other code should read it through getPrefs.
     */
    private static SharedPreferences sharedPrefs = null;

    /**
     * A future alarm is re-registered with ignoreSave true, so restoring does not write to the
     * list it is walking.
     */
    public static void restoreAlarms() {
        RestartAlarmList alarmList = loadAlarmList();
        if (alarmList.models != null && alarmList.models.size() > 0) {
            for (RestartAlarmModel alarm : alarmList.models) {
                // Stored times are in milliseconds and are divided by 1000 for this check. For an
                // expired entry, removeDuplicateAlarms drops every stored alarm with the same
                // request code, because its hasPassed condition is then true for each one.
                if (!TimeUtils.hasPassed(alarm.mAlarmTime / 1000)) {
                    // 时间未到的的就重新注册；
                    AlarmUtils.setAlarm(alarm.mRequestCode, alarm.mNotifacation, alarm.mAlarmTime, alarm.mFlag, true);
                } else {
                    // 已经到时间的需要删掉。
                    removeDuplicateAlarms(alarm);
                }
            }
        }
    }

    /**
     * 保存参数
     */
    public static void saveAlarm(int requestCode, NotificationModel mNotifacation, long mAlarmTime, int flag) {
        RestartAlarmModel alarmModel = new RestartAlarmModel();
        alarmModel.mRequestCode = requestCode;
        alarmModel.mNotifacation = mNotifacation;
        alarmModel.mFlag = flag;
        alarmModel.mAlarmTime = mAlarmTime;

        // Pruning is done before loading, so the list read next no longer has the replaced
        // entries; loading first would write them back on save.
        removeDuplicateAlarms(alarmModel);
        final SharedPreferences.Editor eEditor = getPrefs().edit();
        RestartAlarmList list = loadAlarmList();
        list.models.add(alarmModel);
        // Sorted latest first: times 5000, 9000, 7000 are stored as 9000, 7000, 5000.
        Collections.sort(list.models, new Comparator() {

            @Override
            public int compare(Object arg0, Object arg1) {
                return compareByTime((RestartAlarmModel) arg0, (RestartAlarmModel) arg1);
            }

            /** 按时间降序排列; */
            public int compareByTime(RestartAlarmModel o1, RestartAlarmModel o2) {
                if (o1.mAlarmTime > o2.mAlarmTime)
                    return -1;
                else if (o1.mAlarmTime == o2.mAlarmTime)
                    return 0;
                else
                    return 1;
            }

        });
        eEditor.putString("alarm_restart", list.toJsonString());
        // commit writes synchronously, so a following loadAlarmList sees this list.
        eEditor.commit();
    }

    /**
     * Replaces the whole stored list under "alarm_restart", which is also the name of the
     * preferences file.
     */
    public static void saveAlarmList(RestartAlarmList list) {
        final SharedPreferences.Editor eEditor = getPrefs().edit();
        eEditor.putString("alarm_restart", list.toJsonString());
        eEditor.commit();
    }

    public static SharedPreferences getPrefs() {
        if (sharedPrefs == null) {
            sharedPrefs = AppHelper.getApplication().getSharedPreferences("alarm_restart",
                    Context.MODE_PRIVATE);
        }

        return sharedPrefs;
    }

    /**
     * 重新注册闹钟前先移除重复的,即peddingintent的requestCode一样;
     */
    public static void removeDuplicateAlarms(RestartAlarmModel alarmModel) {
        RestartAlarmList list = loadAlarmList();
        if (list.models != null && list.models.size() > 0) {
            Iterator<RestartAlarmModel> iterator = list.models.iterator();
            while (iterator.hasNext()) {
                RestartAlarmModel alarm = iterator.next();
                // Absolute distance between the two times; for example, stored 600000 and new
                // 780000 give 180000, which is inside the 300000 ms (five minute) window.
                long delta = alarm.mAlarmTime - alarmModel.mAlarmTime >= 0 ?
                        alarm.mAlarmTime - alarmModel.mAlarmTime :
                        alarmModel.mAlarmTime - alarm.mAlarmTime;
                // An entry goes only when its request code matches and either it lies within five
                // minutes of the given time or the given time has already passed.
                if (alarmModel.mRequestCode == alarm.mRequestCode &&
                        (delta < 300000 /**相差5分钟**/
                                || TimeUtils.hasPassed(alarmModel.mAlarmTime / 1000))) {
                    iterator.remove();// 一定不能要直接调用list.remove(a)，强行remove会导致最终因为ConcurrentModificationException而挂掉
                }
            }
        }
        // The list is written back even when nothing was removed.
        saveAlarmList(list);
    }

    /**
     * Drops every stored entry with this request code whatever its time; nothing is cancelled with
     * AlarmManager here.
     */
    public static void removeAlarmsByCode(int requestCode) {
        RestartAlarmList list = loadAlarmList();
        if (list.models != null && list.models.size() > 0) {
            Iterator<RestartAlarmModel> iterator = list.models.iterator();
            while (iterator.hasNext()) {
                RestartAlarmModel alarm = iterator.next();
                if (requestCode == alarm.mRequestCode) {
                    iterator.remove();// 一定不能要直接调用list.remove(a)，强行remove会导致最终因为ConcurrentModificationException而挂掉
                }
            }
        }
        saveAlarmList(list);
    }

    public static RestartAlarmList loadAlarmList() {
        String modelJson = getPrefs().getString("alarm_restart", "");
        // A missing or empty stored value yields an empty RestartAlarmList without parsing.
        return TextUtils.isEmpty(modelJson) ? new RestartAlarmList() : JsonUtil2.fromJson5(modelJson,
                RestartAlarmList.class);
    }
}
