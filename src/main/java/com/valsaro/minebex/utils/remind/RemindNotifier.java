/*
 * Turns one reminder into a notification alarm; all reminders share alarm id 1120000, so
 * scheduling one replaces any pending one.
 */
package com.valsaro.minebex.utils.remind;

import android.text.TextUtils;

import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.alarmmannager.alarm.AlarmUtils;
import com.valsaro.minebex.utils.remind.model.RemindEvent;

/**
 * 根据Event来展示下一个事件的提醒
 */
final class RemindNotifier {

    static void scheduleRemind(RemindEvent event) {
        if (event == null) {
            return;
        }

        // 没有配置提醒时间，则使用默认5分钟提前
        long offSeconds =  event.mCountDown > 0 ? event.mCountDown: 5 * 60;
        // Times are in seconds: a begin of 100000 with no countdown fires at 99700.
        long sendTime = event.mBeginTime - offSeconds;
        scheduleNotification(sendTime, event);
    }

    private static void scheduleNotification(long sendTime, RemindEvent event) {
        NotificationModel model = new NotificationModel();
        model.title = event.mNotifyTitle;
        model.desc = event.mNotifyContent;
        model.mNotifyText = event.mFloatText;
        model.type = 15;
        model.type = getNotifyType(event.mType);
        model.data = String.valueOf(event.mIId);
        model.target = event.mTarget;
        // 先取消旧的提醒，只保留一个
        AlarmUtils.cancelUnpaidAlarm(1120000);
        // Converts the send time to milliseconds and subtracts server time to get the delay, e.g.
        // a send time of 99700 s with a server time of 99600000 ms gives 100000 ms.
        AlarmUtils.setAlarm(1120000, model, sendTime * 1000 - TimeUtils.getServerTimeMillis());
    }

    /**
     * "tuan" maps to 13; "tuanLimit", "hybrid" and "MartShow" map to 15; any other value,
     * including null, maps to 12.
     */
    private static int getNotifyType(String type) {
        int time_limit_type = 15;
        if(TextUtils.equals("tuan", type)){
            time_limit_type = 13;
        } else if(TextUtils.equals("tuanLimit", type)){
            time_limit_type = 15;
        } else if(TextUtils.equals("hybrid", type)){
            time_limit_type = 15;
        } else if (TextUtils.equals("MartShow", type)) {
            time_limit_type = 15;
        } else {
            time_limit_type = 12;
        }
        return time_limit_type;
    }
}
