/*
 * Handles a pass-through push message delivered as JSON: it parses it into a NotificationModel,
 * caps marketing messages per day, then either schedules a visible notification after a delay or
 * acts silently by message type. Silent handling updates locally cached account data, re-notifies
 * login listeners, reschedules an alarm, or, for type 6, fetches user info and the order badge on
 * the app executor.
 */
package com.valsaro.minebex.push;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.text.TextUtils;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.model.net.request.GetOrderBadgeRequest;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.utils.BadgeHolder;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.alarmmannager.core.AlarmScheduler;

import java.util.Random;

public class PushMessageProcessor {

    /**
     * 接收透传消息处理方法
     *
     * @param message
     * @throws Exception
     */
    public static void process(Context context, String message) throws Exception {
        LogUtils.debug("PushProcess", "" + message);

        // 解析透传消息
        NotificationModel notificationModel = JsonUtils.fromJsonClass(message, NotificationModel.class);

        int type = notificationModel.type;
        int silent = notificationModel.silent;
        String image = notificationModel.mImg;
        int marketingMaxCount = 3;
        // A marketing message raises a per-day counter kept in preferences: the first one on a new
        // day resets it to 1, and once three have been counted that day the fourth gets count 4
        // and returns before anything is stored or shown. The cap runs before the silent check, so
        // silent marketing messages count too.
        if (TextUtils.equals(notificationModel.mPushType, "marketing")) {// 营销消息

            int count = PrefUtils.getInt(context, "marketing") + 1;
            long lastTime = Long.valueOf(PrefUtils.getLong(context, "marketing_time"));
            if (!TimeUtils.isSameDay(lastTime, System.currentTimeMillis())) {
                count = 1;
            } else if (count > marketingMaxCount) {
                return;
            }
            PrefUtils.putInt(context, "marketing", count);
            PrefUtils.putLong(context, "marketing_time", System.currentTimeMillis());
        }

        LogUtils.error("push", "type : " + type + "silenlt :" + silent);
        int appendRange = 600000;
        int appendTime;
        // The delay is in milliseconds: type 400 waits one second, others a random 0 to 599999 ms,
        // spreading display over ten minutes; debug logging forces one second for every type.
        if (notificationModel.type == 400) {
            appendTime = 1000;
        } else {
            // 10分钟内消息随机时间显示
            appendTime = new Random().nextInt(appendRange);
        }
        // 减少debug包推送触发时间
        if (LogUtils.enabled) {
            appendTime = 1000;
        }
        // 界面通知
        if (silent == 0) {
            // Non-silent messages stop here, so the type branches below apply only when silent is
            // nonzero.
            AlarmScheduler.scheduleNotificationWithFlags(4,
                    notificationModel, appendTime, Intent.FLAG_ACTIVITY_NEW_TASK);
            return;
        }

        // 静默接收消息
        LogUtils.debug("xinge", "silent");
        // 刷新用户信息和订单角标
        if (type == 6) {
            refreshOrderBadge();
        } else if (type == 100) { // 邮箱已验证，更新本地用户信息
            MinebexUserInfo userInfo = AccountManager.getUserInfo();
            // Nothing is saved when there is no cached user or no multi-sign record.
            if (userInfo != null && userInfo.mMultiSign != null) {
                userInfo.mMultiSign.mEmailVerified = true;
                AccountManager.saveUserInfo(userInfo);
            }
        } else if (type == 101) {
            AccountManager.notifyLoginChanged();
        } else if (type == 7) {
            // Cancelling id 1 first leaves only the newly scheduled alarm, set 100 ms out.
            AlarmScheduler.cancelUnpaidAlarm(1);
            AlarmScheduler.scheduleNotification(1, notificationModel,
                    100);
        }
    }

    /**
     * 更新用户信息及待付款订单角标
     */
    private static void refreshOrderBadge() {
        // 仅在登录状态下才会更新badge
        if (AccountManager.isLoggedIn()) {
            MineBexApplication.getInstance().getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // User info is fetched and saved before the badge request; an exception in
                        // either step skips what follows and is only printed.
                        GetUserInfoRequest userInfoRequest = new GetUserInfoRequest();
                        MinebexUserInfo userInfo = userInfoRequest.execute();
                        AccountManager.saveUserInfo(userInfo);

                        GetOrderBadgeRequest request = new GetOrderBadgeRequest();
                        OrderBadge badge = request.execute();
                        BadgeHolder.setOrderBadge(badge);
                        // Vibrates for 100 ms only when the badge reports orders waiting for
                        // payment.
                        if (badge.mWaitForPay > 0) {
                            Vibrator vibrator = (Vibrator) MineBexApplication.getInstance().getSystemService(
                                    Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(100);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
