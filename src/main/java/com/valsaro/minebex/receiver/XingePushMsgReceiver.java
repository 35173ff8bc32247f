/*
 * Handles callbacks from the XG push SDK. After a successful registration it sets the push tag and
 * uploads the device token on a background thread, storing it in preferences so the same token is
 * not uploaded twice. Text messages are parsed from JSON into a PushNotification. Non-silent ones
 * pass a per-day cap on marketing pushes and are then scheduled through AlarmManager to reach
 * AlarmReceiver after a delay. Silent ones trigger local actions chosen by their type: syncing
 * user info and order badges, setting the email-verified flag, logging out, or rescheduling
 * UnpaidNotifier. The remaining callbacks are empty.
 */
package com.valsaro.minebex.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.member.common.MemberUtils;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.model.PushNotification;
import com.valsaro.minebex.model.net.request.GetOrderBadgeRequest;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.model.net.request.PushTokenRequest;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UnpaidNotifier;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Random;

public class XingePushMsgReceiver extends XGPushBaseReceiver {

    @Override
    public void onRegisterResult(Context context, int errorCode,
            XGPushRegisterResult message) {
        // Without a context or result there is nothing to act on, so the callback returns before
        // looking at the error code.
        if (context == null || message == null) {
            return;
        }
        // Only errorCode 0 is treated as success; with any other code neither the tag nor the
        // token is touched.
        if (errorCode == 0) {
            final String token = message.getToken();
            // 设置推送TAG
            XGPushManager.setTag(context, ToastUtils.getPushTag());
            // 检查token是否上传过
            if (!TextUtils.equals(PrefUtils.getString(MineBexApplication.getInstance(), "xinge_token"), token)) {
                // The token is sent only when it differs from the one stored under xinge_token. It
                // is stored only after the server reports success, so a failed or thrown upload
                // keeps the old value and the upload is tried again on the next registration.
                MineBexApplication.getInstance().getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // execute() blocks until the request finishes, which is why it runs on
                            // the application's executor rather than the callback thread. The
                            // current push-enabled setting is sent along with the token.
                            CommonData uploadResult = new PushTokenRequest(token, MineBexApplication.getInstance().isPushEnabled()).execute();
                            if(uploadResult.success == true)
                                PrefUtils.putString(MineBexApplication.getInstance(), "xinge_token", token);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode,
            String tagName) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage msg) {
        try {
            Logger.debug("XingePushMsgReceiver", msg.toString());
            if (Logger.enabled)
                ToastUtils.showToast((CharSequence) msg.toString());
            String content = msg.getContent();
            Logger.verbose("XingePushMsgReceiver", content);

            // If parsing yields null, reading its fields below throws, and the outer catch logs
            // the error and drops the message.
            PushNotification notification = JsonUtils.fromJsonClass(content, PushNotification.class);

            int type = notification.type;
            int silent = notification.silent;
            String img = notification.mImg;

            // Marketing pushes are capped per calendar day by a counter and a timestamp in
            // preferences. With a stored count of 3 and today's timestamp, Count becomes 4 and the
            // message is dropped without saving anything. On a different day the count restarts at
            // 1. Each accepted marketing push stores its count and the current time.
            if(TextUtils.equals(notification.mPushType, "marketing")) {
                int Count = PrefUtils.getInt(context, "marketing");
                Count++;
                if(TimeUtils.isSameDay(Long.valueOf(PrefUtils.getLong(context, "marketing_time")).longValue(), System.currentTimeMillis())) {
                    if(Count > 3)
                        return;
                } else {
                    Count = 1;
                }
                PrefUtils.putInt(context, "marketing", Count);
                PrefUtils.putLong(context, "marketing_time", System.currentTimeMillis());
            }
            Logger.verbose("push", "type : " + type + "silenlt :" +silent);

            // 通知延迟时间
            long delayTime = notification.type == 400 ? 1000L : new Random().nextInt(600000);
            // Type 400 waits 1000 ms and any other type a random 0 to 599999 ms, spreading
            // notifications over nearly ten minutes. With Logger.enabled the delay is always 1000
            // ms.
            long started = Logger.enabled ? 1000L : delayTime;
            // A silent value of 0 schedules a notification through AlarmReceiver; any other value
            // is handled in place without showing one.
            if (silent == 0) {
                AlarmManager alarm = (AlarmManager) context
                        .getSystemService(Context.ALARM_SERVICE);
                Intent alarmIntent = new Intent(context, AlarmReceiver.class);
                Bundle bundle = new Bundle();
                // The PushNotification travels inside a Bundle under the data extra, so the
                // receiving side must first read that Bundle and then the notification_data key
                // from it.
                bundle.putParcelable("notification_data", notification);
                alarmIntent.putExtra("data", bundle);
                // FLAG_CANCEL_CURRENT with request code 0 cancels the PendingIntent of any earlier
                // alarm still waiting. An earlier push not yet delivered is therefore replaced by
                // this one.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(
                        context, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                // RTC_WAKEUP counts from wall-clock time and may wake the device, so the broadcast
                // is due started milliseconds after now even with the screen off.
                alarm.set(AlarmManager.RTC_WAKEUP, started
                        + System.currentTimeMillis(), pendingIntent);
            } else {
                Logger.info("xinge", "silent");
                // Silent types act as follows: 6 syncs user info and order badges, 100 sets the
                // cached user's mEmailVerified, 101 logs out, and 7 reschedules UnpaidNotifier.
                // Other types are only logged.
                if (type == 6) {

                    syncUserAndBadges();

                } else if(type == 100) {
                    MinebexUserInfo info = MineBexApplication.getInstance().getUserInfo();
                    // The cached info changes only when both the user and its mMultiSign are
                    // present, and it is written back through setUserInfo.
                    if(info != null && info.mMultiSign != null) {
                        info.mMultiSign.mEmailVerified = true;
                        MineBexApplication.getInstance().setUserInfo(info);
                    }
                } else if(type == 101) {
                    MemberUtils.logout();
                } else if(type == 7) {
                    // The existing entry for id 1 and this uri is cancelled before a new one is
                    // scheduled with this notification.
                    UnpaidNotifier.cancel(1, "content://minebex/unpaid/alert");
                    UnpaidNotifier.schedule(1, "content://minebex/unpaid/alert", notification, 100L);
                }
            }
        } catch (Exception e) {
            // A malformed message or any failing step is logged here and ignored rather than
            // propagating out of the callback.
            Logger.logThrowable("XingePushMsgReceiver", e);
        }
    }

    @Override
    public void onNotifactionClickedResult(Context context,
            XGPushClickedResult message) {

    }

    @Override
    public void onNotifactionShowedResult(Context context,
            XGPushShowedResult message) {
    }

    /**
     * 同步用户信息和订单badge
     */
    private void syncUserAndBadges() {
        // Nothing is synced for a logged-out user. The two requests run as separate executor
        // tasks, so their completion order is not fixed, and a failure in one does not stop the
        // other.
        if (MineBexApplication.getInstance().isLogin()) {
            MineBexApplication.getInstance().getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Uses the account package's MinebexUserInfo, a different type from the
                        // model class imported above, and passes it to UserManager.updateUser.
                        com.valsaro.minebex.account.MinebexUserInfo info = new GetUserInfoRequest().execute();
                        UserManager.updateUser(info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            MineBexApplication.getInstance().getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        OrderBadge orderBadge = new GetOrderBadgeRequest().execute();
                        BadgeManager.setOrderBadge(orderBadge);
                        // After the badge is stored, a positive mWaitForPay count triggers a 100
                        // ms vibration; zero or a negative count stays silent.
                        if (orderBadge.mWaitForPay > 0) {
                            // 有待付款订单时震动提示
                            Vibrator vibrator = (Vibrator) MineBexApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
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
