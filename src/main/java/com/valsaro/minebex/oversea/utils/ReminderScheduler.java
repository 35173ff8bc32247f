/*
 * Keeps one local alarm notification pending for the nearest stored reminder event.
 * scheduleReminders clears expired events and scans the stored list for the earliest begin time,
 * breaking ties with levelBiggerThan. The winning event goes to scheduleAlarm, which works out the
 * trigger time and picks a notification id by event type. addReminder decides whether an existing
 * alarm must be cancelled, then reruns scheduleReminders. The static notifyIds map is shared by
 * all of these methods and ties each class id to its allocated notification id, so later runs
 * cancel or reuse the same alarm.
 */
package com.valsaro.minebex.oversea.utils;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.oversea.model.RemindEvent;
import com.valsaro.minebex.oversea.model.RemindEvents;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.alarmmannager.core.RestartAlarmStore;
import com.valsaro.minebex.utils.alarmmannager.notification.AlarmUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 订阅提醒
 */
public final class ReminderScheduler {
    /**
     * This in-memory map starts empty in each process, so ids are handed out again from the base
     * value.
     */
    private static Map<String, Integer> notifyIds = new HashMap<>();

    public static void refreshReminders(Context context) {
        scheduleReminders(context);
    }

    //订阅
    public static void scheduleReminders(Context context) {
        // 先清理下过期的提醒事件
        RemindEventUtils.clearExpiredRemindEvents(context);

        RemindEvents remindEvents = RemindEventUtils.getRemindEvents(context);
        RemindEvent event = new RemindEvent();
        // The sentinel begin time means the first real event always replaces it; if nothing
        // replaces it, hasEvent stays false and no alarm is scheduled.
        event.mBeginTime = Long.MAX_VALUE;

        //选取最近的事件提醒
        if (remindEvents != null && remindEvents.events.size() > 0) {
            boolean hasEvent = false;
            for (RemindEvent item : remindEvents.events) {
                if (item.mBeginTime < event.mBeginTime) {
                    event = item;
                    hasEvent = true;
                } else if (item.mBeginTime == event.mBeginTime && item.levelBiggerThan(event)) {
                    // 取消被替换事件的提醒
                    int id = getNotifyId(event.mClassId);
                    // getNotifyId returns 0 when the class id was never allocated, so only alarms
                    // that really have an id are cancelled.
                    if (id > 0) AlarmUtils.cancelUnpaidAlarm(id);
                    event = item;
                    hasEvent = true;
                }
            }
            // Each pass schedules one alarm at most; for example, begin times 500 and 300 pick the
            // 300 event.
            if (hasEvent) scheduleAlarm(event);
        }
    }

    //调用AlarmManager 添加提醒
    private static void scheduleAlarm(RemindEvent event) {
        if(event==null)return;
        // Times are in seconds, so with mBeginTime 10000 and no countdown the alarm fires at 9700,
        // and 9700 * 1000 minus server milliseconds becomes the delay.
        long triggerAtSecond = event.mBeginTime;
        if (event.mCountDown > 0) {
            triggerAtSecond -= event.mCountDown; // 提前几秒打开
        } else {
            triggerAtSecond -= 5 * 60; // 默认提前5分钟
        }

        NotificationModel model = new NotificationModel();
        model.title = !TextUtils.isEmpty(event.mPushTitle) ? event.mPushTitle : "您关注的秒杀商品即将开抢啦！";
        model.desc = event.mTitle;

        // The "tuan" type and the fallback branch each use one fixed id, so scheduling cancels the
        // pending alarm of that kind first.
        if (TextUtils.equals("tuan", event.mType)) {
            model.type = 13;
            model.target = String.format("http://m.shop.example?beibeiapp_info={\"target\":\"bb/tuan/home\",\"tuanId\":\"%s\"}", String.valueOf(event.mIId));
            int notifyId = 1111112;
            AlarmUtils.cancelUnpaidAlarm(notifyId);
            AlarmUtils.scheduleNotification(notifyId, model, triggerAtSecond * 1000 - TimeUtils.getServerTimeMillis());
        } else if (TextUtils.equals("tuanLimit", event.mType)) {
            // These defaults are written into the event itself before scheduleAlarmAt copies them
            // into the notification.
            event.mPushTitle = TextUtils.isEmpty(event.mPushTitle) ? "【限量秒杀开抢提醒】" : event.mPushTitle;
            event.mTitle = TextUtils.isEmpty(event.mTitle) ? "您设置提醒的限量秒杀商品正在开抢啦！" : event.mTitle;
            scheduleAlarmAt(triggerAtSecond,event);
        } else if (TextUtils.equals("hybrid", event.mType)) {
            scheduleAlarmAt(triggerAtSecond,event);
        } else if (TextUtils.equals("MartShow", event.mType)) {
            scheduleAlarmAt(triggerAtSecond,event);
        } else {
            model.type = 12;
            int notifyId = 1111111;
            AlarmUtils.cancelUnpaidAlarm(notifyId);
            AlarmUtils.scheduleNotification(notifyId, model, triggerAtSecond * 1000 - TimeUtils.getServerTimeMillis());
        }
    }

    //点击订阅的时候，取消旧的提醒并重新安排订阅事件
    public static void addReminder(Context context, RemindEvent event) {
        RemindEvents remindEvents = RemindEventUtils.getRemindEvents(context);
        // This stays true unless a stored event with the same identity starts no later than the
        // new one. Identity is the class id when one is set, otherwise the type among events
        // without a class id.
        boolean shouldUpdate = true;
        //判断是否已有同类且开始时间不晚于当前事件的提醒
        if (remindEvents != null && remindEvents.events.size() > 0) {
            for (RemindEvent item : remindEvents.events) {
                if (!TextUtils.isEmpty(event.mClassId)) {
                    if (TextUtils.equals(event.mClassId, item.mClassId) && item.mBeginTime <= event.mBeginTime) {
                        shouldUpdate = false;
                    }
                } else {
                    if (TextUtils.isEmpty(item.mClassId) && TextUtils.equals(event.mType, item.mType) && item.mBeginTime <= event.mBeginTime) {
                        shouldUpdate = false;
                    }
                }
            }
        }

        if (!shouldUpdate) {
            scheduleReminders(AppGlobals.getApplication());
            return;
        }

        // 先取消之前的通知
        String type = event.mType;
        String classId = event.mClassId;
        // Cancellation follows the same id choice as scheduling: the mapped id for a class id, or
        // the fixed id for tuan and for other types. The id is also removed from
        // RestartAlarmStore.
        if (!TextUtils.isEmpty(classId)) {
            int notifyId = getNotifyId(classId);
            if (notifyId > 0) {
                RestartAlarmStore.removeAlarm(notifyId);
                AlarmUtils.cancelUnpaidAlarm(notifyId);
            }
        } else if (TextUtils.equals(type, "tuan")) {
            RestartAlarmStore.removeAlarm(1111112);
            AlarmUtils.cancelUnpaidAlarm(1111112);
        } else {
            RestartAlarmStore.removeAlarm(1111111);
            AlarmUtils.cancelUnpaidAlarm(1111111);
        }
        // The passed event is not stored here; the reschedule reads the list from
        // RemindEventUtils.
        scheduleReminders(AppGlobals.getApplication());
    }

    //调用AlarmManager 添加提醒
    private static void scheduleAlarmAt(long triggerAtSecond, RemindEvent event) {
        NotificationModel model = new NotificationModel();
        model.title = !TextUtils.isEmpty(event.mPushTitle) ? event.mPushTitle : "您关注的秒杀商品即将开抢啦！";
        model.desc = event.mTitle;
        model.mNotifyText = event.mNotfyText;
        model.type = 15;
        model.data = String.valueOf(event.mIId);
        model.target = event.mTarget;
        // A class that was scheduled before keeps its id, and its old alarm is cancelled first, so
        // the new alarm replaces it rather than adding a second one.
        int notifyId = getNotifyId(event.mClassId);
        if (notifyId > 0) {
            AlarmUtils.cancelUnpaidAlarm(notifyId);
        } else {
            notifyId = allocateNotifyId(event.mClassId);
        }
        AlarmUtils.scheduleNotification(notifyId, model, triggerAtSecond * 1000 - TimeUtils.getServerTimeMillis());
    }

    private static int allocateNotifyId(String classId) {
        // Ids count up by map size: an empty map gives 1120001, the next class gets 1120002. A
        // null class id is a key like any other.
        int notifyId = 1120000 + notifyIds.size() + 1;
        notifyIds.put(classId, notifyId);
        return notifyId;
    }

    private static int getNotifyId(String classId) {
        Integer notifyId = notifyIds.get(classId);
        if(notifyId == null) return 0;
        return notifyId;
    }

}
