/*
 * Picks the stored remind event with the earliest begin time and schedules one notification five
 * minutes before it. scheduleNearest and scheduleAll both first drop expired entries through
 * RemindStore, then scan the rest and pass the earliest event to scheduleReminder, which builds
 * the notification and replaces the pending alarm for its type. Type "tuan" uses alarm id 1111112
 * and every other type uses 1111111. refreshReminder runs after the saved events change and ends
 * with a full scheduleAll pass.
 */
package com.valsaro.minebex.oversea.remind;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.oversea.model.RemindEvent;
import com.valsaro.minebex.oversea.model.RemindEvents;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.alarmmannager.core.AlarmScheduler;
import com.valsaro.minebex.utils.alarmmannager.core.RestartAlarmStore;

public class FlashSaleReminder {

    /**
     * 设置应用第一个即将到来的个事件
     */
    public static void scheduleNearest(Context context) {
        RemindStore.removeExpiredEvents(context);
        RemindEvents events = RemindStore.getRemindEvents(context);
        // first is a scratch event starting at Long.MAX_VALUE, so any real event replaces it; only
        // the four copied fields are filled.
        RemindEvent first = new RemindEvent();
        first.mBeginTime = Long.MAX_VALUE;
        if (events != null && events.events.size() > 0) {
            for (RemindEvent ev : events.events) {
                if (ev.mBeginTime < first.mBeginTime) {
                    first.mBeginTime = ev.mBeginTime;
                    first.mTitle = ev.mTitle;
                    first.mIId = ev.mIId;
                    first.mType = ev.mType;
                }
            }
            // Unlike scheduleAll, this path does not skip events whose reminder moment has already
            // passed.
            scheduleReminder(context, first);
        }
    }

    /**
     * 设置所有限时购和全球热卖的提醒,只设置最近的一个
     */
    public static void scheduleAll(Context context) {
        RemindStore.removeExpiredEvents(context);
        RestartAlarmStore.removeAlarm(1111111);
        RemindEvents events = RemindStore.getRemindEvents(context);
        boolean hasReminderToSet = false;// 是否需要开启定时
        RemindEvent first = new RemindEvent();
        first.mBeginTime = Long.MAX_VALUE;
        if (events != null && events.events.size() > 0) {
            for (RemindEvent ev : events.events) {
                // Begin times are in seconds, so 300 is the five-minute lead; an event whose
                // reminder moment is already past is not counted.
                if (TimeUtils.hasPassed(ev.mBeginTime - 300L)) {
                    // 过期的不弹出提示，也不设置定时
                    continue;
                }

                if (ev.mBeginTime < first.mBeginTime) {
                    first.mBeginTime = ev.mBeginTime;
                    first.mTitle = ev.mTitle;
                    first.mIId = ev.mIId;
                    first.mType = ev.mType;
                }
                hasReminderToSet = true;

            }
            if (hasReminderToSet) {
                scheduleReminder(context, first);
            }
        }
    }

    /**
     * 设置最近的一个定时器
     */
    public static void scheduleReminder(Context context, RemindEvent ev) {
        if (ev != null) {

            long begin = ev.mBeginTime;

            // 开始前5分钟（单位为秒）提醒
            long end = begin - 300L;
            String title;
            String msg;

            // Only the first five characters of the title go into the message, e.g. "ABCDEFG"
            // becomes "ABCDE".
            if (ev.mTitle.length() > 5) {
                title = ev.mTitle.substring(0, 5);
            } else {
                title = ev.mTitle;
            }
            msg = "亲爱的贝粉，您关注的" + title + "…等秒杀商品即将开抢，限时特卖，快去抢购吧~";

            NotificationModel notification = new NotificationModel();
            notification.title = "您关注的秒杀商品即将开抢啦！";
            notification.desc = msg;

            if (TextUtils.equals("tuan", ev.mType)) {
                notification.type = 13;
                AlarmScheduler.cancelUnpaidAlarm(1111112);
                // The delay is in milliseconds: with begin 1000 s, end is 700 s, so the alarm
                // fires after 700000 ms minus the current server time.
                AlarmScheduler.scheduleNotification(1111112, notification, end * 1000L - TimeUtils.getServerTimeMillis());
            } else {
                notification.type = 12;
                AlarmScheduler.cancelUnpaidAlarm(1111111);
                AlarmScheduler.scheduleNotification(1111111, notification, end * 1000L - TimeUtils.getServerTimeMillis());
            }
        }
    }

    /**
     * 取消对应的广播
     */
    public static void cancelReminder(String type) {
        if (TextUtils.equals(type, "tuan")) {
            RestartAlarmStore.removeAlarm(1111112);
            AlarmScheduler.cancelUnpaidAlarm(1111112);
        } else {
            RestartAlarmStore.removeAlarm(1111111);
            AlarmScheduler.cancelUnpaidAlarm(1111111);
        }
    }

    public static void refreshReminder(Context context, RemindEvent ev) {
        // 若已保存的同类型提醒中没有开始时间不晚于该事件的，就取消该类型的提醒，再重新设置
        RemindEvents events = RemindStore.getRemindEvents(context);
        if (events != null && events.events.size() > 0) {
            boolean scheduled = true;
            for (RemindEvent old : events.events) {
                // Once a stored event of the same type starting at or before ev is seen, scheduled
                // becomes false and stays false; e.g. a "tuan" event at 500 with a stored "tuan"
                // at 400 leaves the current alarm uncancelled.
                scheduled = TextUtils.equals(ev.mType, old.mType) && old.mBeginTime <= ev.mBeginTime ? false : scheduled;
            }

            if (scheduled) {
                cancelReminder(ev.mType);
            }
            // Rescheduling uses the application instance, not the context passed in.
            scheduleAll(MineBexApplication.getInstance());
        }
    }
}
