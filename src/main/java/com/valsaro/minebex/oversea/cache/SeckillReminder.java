/*
 * Schedules local alarms that notify users shortly before a followed flash sale starts. Remind
 * events come from OverseaStore, with expired entries purged first. The nearest event is picked
 * and handed to scheduleReminder, which maps its type to one of three alarm codes and cancels that
 * code before setting it again. cancelReminder and removeSupersededReminder clear alarms by those
 * same codes. Event times are in seconds and are converted to a millisecond delay against server
 * time.
 */
package com.valsaro.minebex.oversea.cache;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.oversea.model.RemindEvent;
import com.valsaro.minebex.oversea.model.RemindEvents;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.alarmmannager.alarm.AlarmRestartManager;
import com.valsaro.minebex.utils.alarmmannager.alarm.AlarmUtils;

public class SeckillReminder {

    /**
     * Picks the earliest begin time among all stored events without checking whether its reminder
     * moment has passed; with events at 1000 and 800, the one at 800 is scheduled. Only the begin
     * time, title, item id and type are copied into the new object.
     */
    public static void scheduleNearestReminder(Context ctx) {
        OverseaStore.removeExpiredEvents(ctx);
        RemindEvents evts = OverseaStore.getRemindEvents(ctx);
        RemindEvent nearest = new RemindEvent();
        nearest.mBeginTime = Long.MAX_VALUE;
        // Nothing is scheduled when the store returns null or no events.
        if (evts != null && evts.events.size() > 0) {
            for (RemindEvent evt : evts.events) {
                if (evt.mBeginTime < nearest.mBeginTime) {
                    nearest.mBeginTime = evt.mBeginTime;
                    nearest.mTitle = evt.mTitle;
                    nearest.mIId = evt.mIId;
                    nearest.mType = evt.mType;
                }
            }
            scheduleReminder(ctx, nearest);
        }
    }

    /**
     * Unlike scheduleNearestReminder, this skips events whose reminder moment (begin time minus
     * lead time) has passed. It also first clears restart entries under the default code 1111111.
     */
    public static void scheduleUpcomingReminder(Context ctx) {
        OverseaStore.removeExpiredEvents(ctx);
        AlarmRestartManager.removeAlarmsByCode(1111111);
        RemindEvents evts = OverseaStore.getRemindEvents(ctx);
        RemindEvent nearest = new RemindEvent();
        nearest.mBeginTime = Long.MAX_VALUE;
        if (evts != null && evts.events.size() > 0) {
            boolean scheduled = false;
            //选出尚未到提醒时间且最早开始的事件
            for (RemindEvent evt : evts.events) {
                // The lead time is mCountDown seconds when positive, otherwise 300 seconds; an
                // event beginning at 10,000 with no countdown is excluded once time 9,700 has
                // passed.
                boolean timeReached = false;
                if (evt.mCountDown > 0) {
                    timeReached = TimeUtils.hasPassed(evt.mBeginTime - evt.mCountDown);
                } else {
                    timeReached = TimeUtils.hasPassed(evt.mBeginTime - 5 * 60);
                }

                if (!timeReached) {
                    if (evt.mBeginTime < nearest.mBeginTime) {
                        nearest.mBeginTime = evt.mBeginTime;
                        nearest.mTitle = evt.mTitle;
                        nearest.mIId = evt.mIId;
                        nearest.mType = evt.mType;
                    }
                    scheduled = true;
                }
            }
            // scheduled is true only if at least one event is still ahead of its reminder moment.
            if (scheduled) {
                scheduleReminder(ctx, nearest);
            }
        }
    }

    /**
     * Null events are ignored. The second-based reminder moment becomes a millisecond delay: a
     * reminder at 1,000,000 s with server time 999,000,000 ms gives a 1,000,000 ms delay.
     */
    public static void scheduleReminder(Context ctx, RemindEvent evt) {
        if (evt != null) {
            long reminderTime = 0;
            if (evt.mCountDown > 0) {
                //提前count down 秒开始提醒
                reminderTime = evt.mBeginTime - evt.mCountDown;
            } else {
                //默认5分钟
                reminderTime = evt.mBeginTime - 5 * 60;
            }

            NotificationModel model = new NotificationModel();
            model.title = "您关注的秒杀商品即将开抢啦！";
            model.desc = evt.mTitle;

            // tuan uses code 1111112 and model type 13, tuanLimit uses 1111113 and 14, and any
            // other type, including null, uses 1111111 and 12.
            if (TextUtils.equals("tuan", evt.mType)) {
                model.type = 13;
                AlarmUtils.cancelUnpaidAlarm(1111112);
                AlarmUtils.setAlarm(1111112, model, reminderTime * 1000 - TimeUtils.getServerTimeMillis());
            } else if (TextUtils.equals("tuanLimit", evt.mType)) {
                model.type = 14;
                AlarmUtils.cancelUnpaidAlarm(1111113);
                AlarmUtils.setAlarm(1111113, model, reminderTime * 1000 - TimeUtils.getServerTimeMillis());
            } else {
                model.type = 12;
                AlarmUtils.cancelUnpaidAlarm(1111111);
                AlarmUtils.setAlarm(1111111, model, reminderTime * 1000 - TimeUtils.getServerTimeMillis());
            }
        }
    }

    /**
     * Uses the same type-to-code mapping as scheduleReminder and clears both the restart record
     * and the alarm.
     */
    public static void cancelReminder(String type) {
        if (TextUtils.equals(type, "tuan")) {
            AlarmRestartManager.removeAlarmsByCode(1111112);
            AlarmUtils.cancelUnpaidAlarm(1111112);
        } else if (TextUtils.equals(type, "tuanLimit")) {
            AlarmRestartManager.removeAlarmsByCode(1111113);
            AlarmUtils.cancelUnpaidAlarm(1111113);
        } else {
            AlarmRestartManager.removeAlarmsByCode(1111111);
            AlarmUtils.cancelUnpaidAlarm(1111111);
        }
    }

    /**
     * Cancels the alarm for evt's type only when no stored event of that type begins at or before
     * evt; for example, stored begins of 500 and 900 against evt at 400 cancel it, while a stored
     * event at 400 or earlier keeps it. Then it reschedules the upcoming reminder. Nothing happens
     * when the store returns null or no events.
     */
    public static void removeSupersededReminder(Context ctx, RemindEvent evt) {
        RemindEvents evts = OverseaStore.getRemindEvents(ctx);
        if (evts != null && evts.events.size() > 0) {
            boolean canceled = true;
            for (RemindEvent evt2 : evts.events) {
                if (TextUtils.equals(evt.mType, evt2.mType) &&
                        evt2.mBeginTime <= evt.mBeginTime) {
                    canceled = false;
                }
            }
            if (canceled) {
                cancelReminder(evt.mType);
            }

            // Rescheduling uses the application context rather than ctx.
            scheduleUpcomingReminder(AppHelper.getApplication());
        }

    }
}
