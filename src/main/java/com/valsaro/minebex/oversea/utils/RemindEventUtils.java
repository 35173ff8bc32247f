/*
 * Stores reminder events as one JSON list in SecurePreferences, under a key built from the user
 * id, and edits it by read, modify and write. Each method reloads the stored string, treats an
 * empty value as an empty RemindEvents, and writes the whole list back, so nothing is cached
 * between calls. An event's mType groups events and selects which alarm id is cancelled when a
 * group is replaced.
 */
package com.valsaro.minebex.oversea.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.oversea.model.RemindEvent;
import com.valsaro.minebex.oversea.model.RemindEvents;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.SecurePreferences;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.alarmmannager.core.RestartAlarmStore;
import com.valsaro.minebex.utils.alarmmannager.notification.AlarmUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 闹铃管理类
 */
public final class RemindEventUtils {
    /**
     * Fixed at class load from the user id present at that moment, and unchanged for the rest of
     * the process.
     */
    private static final String remindKey = "remind_infos_" + UserSessionManager.getUserInfo().mUId;
    /**
     * Opened lazily, and used only by clearAllRemindEvents.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Returns the stored list, parsed by GsonUtils.fromJsonSafely, or a new empty one when nothing
     * is stored. Expired events are not pruned here.
     */
    public static RemindEvents getRemindEvents(Context context) {
        RemindEvents remindEvents;
        String remindTmp = SecurePreferences.getSecureStringOrDefault(context, "remind_settings", remindKey, "");
        if (TextUtils.isEmpty(remindTmp)) {
            remindEvents = new RemindEvents();
        } else {
            remindEvents = GsonUtils.fromJsonSafely(remindTmp, RemindEvents.class);
        }
        return remindEvents;
    }

    public static boolean addRemindEvent(Context context, RemindEvent remindEvent) {
        if (remindEvent == null) {
            return false;
        }
        // Expired entries are pruned and saved first, so the duplicate check and the write below
        // see only live events.
        clearExpiredRemindEvents(context);
        // A missing type defaults to "oversea", which replaceRemindEvents treats like any type
        // other than "tuan" and "tuanLimit".
        remindEvent.mType = TextUtils.isEmpty(remindEvent.mType) ? "oversea" : remindEvent.mType;
        // 获取所有待提醒的事件
        String remindTmp = SecurePreferences.getSecureStringOrDefault(context, "remind_settings", remindKey, "");
        RemindEvents remindEvents;
        if (TextUtils.isEmpty(remindTmp)) {
            remindEvents = new RemindEvents();
        } else {
            remindEvents = GsonUtils.fromJsonSafely(remindTmp, RemindEvents.class);
        }
        // Matching uses RemindEvent.equals. A match returns false without writing, so adding the
        // same event twice keeps one copy.
        for (RemindEvent event : remindEvents.events) {
            if (remindEvent.equals(event)) {
                return false;
            }
        }
        remindEvents.events.add(remindEvent);
        SecurePreferences.putSecureString(context, "remind_settings", remindKey, remindEvents.toJsonString());
        return true;
    }

    /**
     * 删除指定的闹铃事件
     */
    public static boolean removeRemindEvent(Context context, RemindEvent remindEvent) {
        String remindTmp = SecurePreferences.getSecureStringOrDefault(context, "remind_settings", remindKey, "");
        RemindEvents remindEvents;
        if (TextUtils.isEmpty(remindTmp)) {
            remindEvents = new RemindEvents();
        } else {
            remindEvents = GsonUtils.fromJsonSafely(remindTmp, RemindEvents.class);
        }
        // Removes every non-null entry equal to the argument, not just the first. The list is
        // written back even when nothing matched, and the flag reports whether anything was
        // removed.
        boolean removeFlag = false;
        if (remindEvents.events.size() > 0) {
            for (Iterator<RemindEvent> iterator = remindEvents.events.iterator(); iterator.hasNext(); ) {
                RemindEvent event = iterator.next();
                if (event != null) {
                    if (event.equals(remindEvent)) {
                        iterator.remove();
                        removeFlag = true;
                    }
                }
            }
        }
        SecurePreferences.putSecureString(context, "remind_settings", remindKey, remindEvents.toJsonString());
        return removeFlag;
    }

    /**
     * 当前是否存在这样的闹铃事件
     */
    public static boolean hasRemindEvent(Context context, RemindEvent remindEvent) {
        // Reads through getRemindEvents without pruning, so an expired event still counts until
        // something clears it.
        RemindEvents remindEvents = getRemindEvents(context);
        if (remindEvents.events.size() > 0) {
            for (RemindEvent event : remindEvents.events) {
                if (event != null) {
                    if (event.equals(remindEvent)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 根据ClassId 和IId 获取相应匹配的提醒事件
     */
    public static List<RemindEvent> getMatchingRemindEvents(Context context, RemindEvent remindEvent) {
        // Compares mClassId with TextUtils.equals, so two nulls match. mIId narrows the match only
        // when the query's value is positive. With classId "a", an iid of 0 returns every "a"
        // event, while an iid of 5 returns only "a" events whose iid is 5.
        List<RemindEvent> remindEvents = new ArrayList<>();
        RemindEvents events = getRemindEvents(context);
        if (events.events.size() > 0) {
            for (RemindEvent event : events.events) {
                if (TextUtils.equals(event.mClassId, remindEvent.mClassId)) {
                    if (remindEvent.mIId > 0) {
                        if (event.mIId == remindEvent.mIId) {
                            remindEvents.add(event);
                        }
                    } else {
                        remindEvents.add(event);
                    }
                }
            }
        }
        return remindEvents;
    }

    /**
     * 清空过期的闹铃事件
     */
    public static void clearExpiredRemindEvents(Context context) {
        String remindTmp = SecurePreferences.getSecureStringOrDefault(context, "remind_settings", remindKey, "");
        RemindEvents remindEvents;
        if (TextUtils.isEmpty(remindTmp)) {
            remindEvents = new RemindEvents();
        } else {
            remindEvents = GsonUtils.fromJsonSafely(remindTmp, RemindEvents.class);
        }
        if (remindEvents.events.size() > 0) {
            for (Iterator<RemindEvent> iterator = remindEvents.events.iterator(); iterator.hasNext(); ) {
                RemindEvent event = iterator.next();
                // An event is dropped once the time mBeginTime minus its positive mCountDown has
                // passed, or mBeginTime minus 300 when mCountDown is not positive. With begin
                // 10000 and countdown 600, the cut-off is 9400; with no countdown, it is 9700.
                if (event.mCountDown > 0) {
                    if (TimeUtils.hasPassed(event.mBeginTime - event.mCountDown)) {
                        iterator.remove();
                    }
                } else {
                    if (TimeUtils.hasPassed(event.mBeginTime - 300)) {
                        iterator.remove();
                    }
                }
            }
        }
        SecurePreferences.putSecureString(context, "remind_settings", remindKey, remindEvents.toJsonString());
    }

    /**
     * 删除所有到时间自动提醒的闹铃事件
     */
    public static void clearAllRemindEvents(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("remind_settings", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().clear().apply();
        RestartAlarmStore.removeAlarm(1111112);
        AlarmUtils.cancelUnpaidAlarm(1111112);
        RestartAlarmStore.removeAlarm(1111111);
        AlarmUtils.cancelUnpaidAlarm(1111111);
        RestartAlarmStore.removeAlarm(1111113);
        AlarmUtils.cancelUnpaidAlarm(1111113);
    }

    /**
     * 替换所有到时间自动提醒的闹铃事件
     */
    public static void replaceRemindEvents(Context context, RemindEvents remindEvents) {
        // The first event's type is taken as the type of the whole batch, and a null or empty
        // batch does nothing.
        if (remindEvents == null || remindEvents.events.size() <= 0) {
            return;
        }
        String replaceType = remindEvents.events.get(0).mType;
        String remindTmp = SecurePreferences.getSecureStringOrDefault(context, "remind_settings", remindKey, "");
        RemindEvents tmpRemindEvents;
        if (TextUtils.isEmpty(remindTmp)) {
            tmpRemindEvents = new RemindEvents();
        } else {
            tmpRemindEvents = GsonUtils.fromJsonSafely(remindTmp, RemindEvents.class);
        }
        if (tmpRemindEvents.events.size() > 0) {
            for (Iterator<RemindEvent> iterator = tmpRemindEvents.events.iterator(); iterator.hasNext(); ) {
                RemindEvent event = iterator.next();
                // First drops stored events of that type and saves. Next it cancels the alarm tied
                // to "tuan", "tuanLimit" or any other type. Finally it reloads the list and
                // appends the new batch.
                if (TextUtils.equals(event.mType, replaceType)) {
                    iterator.remove();
                }
            }
        }
        SecurePreferences.putSecureString(context, "remind_settings", remindKey, tmpRemindEvents.toJsonString());
        if (TextUtils.equals("tuan", replaceType)) {
            RestartAlarmStore.removeAlarm(1111112);
            AlarmUtils.cancelUnpaidAlarm(1111112);
        } else if (TextUtils.equals("tuanLimit", replaceType)) {
            RestartAlarmStore.removeAlarm(1111113);
            AlarmUtils.cancelUnpaidAlarm(1111113);
        } else {
            RestartAlarmStore.removeAlarm(1111111);
            AlarmUtils.cancelUnpaidAlarm(1111111);
        }
        // The list is read back after the save. Given stored [oversea A, tuan B] and batch [tuan
        // C, tuan D], the final write is [A, C, D], and the "tuan" alarm has been cancelled. Batch
        // events of other types are appended too.
        remindTmp = SecurePreferences.getSecureStringOrDefault(context, "remind_settings", remindKey, "");
        if (TextUtils.isEmpty(remindTmp)) {
            tmpRemindEvents = new RemindEvents();
        } else {
            tmpRemindEvents = GsonUtils.fromJsonSafely(remindTmp, RemindEvents.class);
        }
        for (RemindEvent event : remindEvents.events) {
            tmpRemindEvents.events.add(event);
        }
        SecurePreferences.putSecureString(context, "remind_settings", remindKey, tmpRemindEvents.toJsonString());
    }
}
