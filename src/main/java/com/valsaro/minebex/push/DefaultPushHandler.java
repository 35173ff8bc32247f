/*
 * Handles incoming push notifications and taps on them. processPush first limits marketing pushes
 * to three per calendar day. A visible push is then scheduled after a delay and reported as
 * push_show; a silent push is handled by its type code instead: refresh user info and the order
 * badge, mark the email verified, log in, or reschedule the unpaid-order alarm. routePushIntent
 * turns a notification into extras on one launch intent, except for types that start their own
 * screen directly. onPushClicked calls it with immediate launch, and reportPushClick sends an
 * event_click analytics event.
 */
package com.valsaro.minebex.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.core.AppExecutors;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.model.net.request.GetOrderBadgeRequest;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.alarmmannager.notification.AlarmUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Default push handler.
 */
public final class DefaultPushHandler implements PushHandler {
    @Override
    public void processPush(Context context, NotificationModel model) throws Exception {

        int type = model.type;
        int silent = model.silent;
        // The counter and its timestamp live in preferences under "marketing" and
        // "marketing_time". For example, a fourth marketing push on the same day gives count 4 and
        // returns without storing it. The stored value stays 3, so every later push that day is
        // dropped too, while the first push on a new day resets the count to 1.
        if (TextUtils.equals(model.mPushType, "marketing")){
            int count = PreferenceUtils.getInt2(context, "marketing");
            ++count;
            final long time = PreferenceUtils.getLong2(context, "marketing_time");
            if (TimeUtils.isSameDayMillis(time, System.currentTimeMillis())){
                if (count > 3){
                    return;
                }
            }else {
                count = 1;
            }
            PreferenceUtils.putInt(context, "marketing", count);
            // The timestamp is refreshed on each accepted marketing push, so the same-day check
            // compares against the latest accepted one.
            PreferenceUtils.putLong(context, "marketing_time", System.currentTimeMillis());
        }
        Logger.error("push", "type : " + type + "silenlt :" + silent);
        // Type 400 shows after one second; every other type gets a random delay in the range 0 to
        // 599999 ms.
        long delay = (model.type == 400) ? 1000L : new Random().nextInt(600000);    // 默认0-10分钟内显示

        // When logging is enabled, the delay is forced to one second regardless of type.
        if(Logger.enabled){
            delay = 1000L;
        }
        // A non-silent push is only scheduled and reported here; none of the type-specific
        // handling below runs for it.
        if (silent == 0) {
            AlarmUtils.scheduleNotificationWithFlags(4, model, delay,
                    268435456);
            //显示通知成功上报
        try {
            // Any failure while building or sending the push_show event is ignored; the
            // notification has already been scheduled above.
            Map<String , Object> args = new HashMap<>();
            args.put("target", model.target);
            args.put("title", model.title);
            args.put("desc", model.desc);
            args.put("push_id", model.mPushId);
            AnalyseManager.getAnalyser().trackEvent("push_show", args);
            ((AnalyseManager) AnalyseManager.getAnalyser()).flushLogs();
        } catch (Exception e) {}
            return;
        }

        Logger.debug("xinge", "silent");

        // Type 6 runs only when a session exists, and does its work on the shared executor: it
        // fetches and saves user info, then the order badge. The device vibrates for 100 ms when
        // an order is waiting for payment, and any failure is printed and ignored.
        if (type == 6) {
            //uid未获取，不发送请求
            if (UserSessionManager.hasSession()) {
                AppExecutors.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MinebexUserInfo userInfo = new GetUserInfoRequest().execute();
                            UserSessionManager.saveUserInfo(userInfo);
                            OrderBadge orderBadge = new GetOrderBadgeRequest().execute();
                            BadgeManager.setOrderBadge(orderBadge);
                            if (orderBadge.mWaitForPay > 0) {
                                // 有代支付订单则震动
                                Vibrator v =
                                        (Vibrator) AppGlobals.getApplication().getSystemService(
                                                Context.VIBRATOR_SERVICE);
                                v.vibrate(100);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            return;
        }
        // Type 100 sets the email-verified flag on the cached user in place and saves it; nothing
        // changes if there is no cached user or no multi-sign record.
        if (type == 100) {
            // 绑定邮箱成功
            MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
            if (userInfo != null && userInfo.mMultiSign != null) {
                userInfo.mMultiSign.mEmailVerified = true;
                UserSessionManager.saveUserInfo(userInfo);
            }
            return;
        }

        if (type == 101) {
            UserSessionManager.login();
            return;
        }
        // Type 7 first cancels the unpaid-order alarm, then schedules this notification, passing 1
        // as the first argument of both calls; other silent types do nothing.
        if (type == 7) {
            AlarmUtils.cancelUnpaidAlarm(1);
            AlarmUtils.scheduleNotification(1, model, 100);
        }
    }

    @Override
    public void onPushClicked(NotificationModel notification) {
        Intent intent = PageNavigator.createLaunchIntent(AppGlobals.getApplication());
        routePushIntent(intent, notification, true);
    }

    /**
     * Every routed intent gets the from_push extra, the notification source, and a data URI whose
     * query holds source=push. When a target exists, the query also holds the URL-encoded target
     * as detail; an encoding error is printed and detail is left out.
     */
    public static void routePushIntent(Intent intent, NotificationModel notification, boolean launchImmediately) {
        final Context context = AppGlobals.getApplication();
        final int type = notification.type;
        final String ver = notification.ver;
        intent.putExtra("from_push", true);
        intent.putExtra("source", notification.source);

        Uri.Builder builder = new Uri.Builder();
        builder = builder.appendQueryParameter("source", "push");

        try {
            if (!TextUtils.isEmpty(notification.target)) {
                builder = builder.appendQueryParameter("detail", URLEncoder.encode(notification.target, "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.setData(builder.build());



        // The switch picks the screen through the aactivity extra; types it does not list,
        // including 4, 12, 13, 14 and 400, fall to the default of home tab 0 before the checks
        // below.
        switch(type){
            case 1:{
                intent.putExtra("aactivity", "webview");
                intent.putExtra("url", notification.target);
                intent.putExtra("title", notification.title);
                break;
            }
            case 200:{
                intent.putExtra("ads", notification.ads);
                break;
            }
            case 2:{
                intent.putExtra("aactivity", "home");
                break;
            }
            case 9:{
                intent.putExtra("aactivity", "category");
                intent.putExtra("title", notification.title);
                intent.putExtra("cat_params", notification.data);
                break;
            }
            // A target such as "12#34" gives event_id and mid 12 and iid 34. A plain target "12"
            // sets both ids to 12 and takes iid from data only when data is all digits. A
            // non-numeric part ends the method without launching anything.
            case 5: {
                intent.putExtra("aactivity", "brand");
                try {
                    if (notification.target.contains("#")) {
                        String idArray[] = notification.target.split("#");
                        intent.putExtra("event_id", Integer.parseInt(idArray[0]));
                        intent.putExtra("mid", Integer.parseInt(idArray[0]));
                        intent.putExtra("iid", Integer.parseInt(idArray[1]));
                    } else {
                        intent.putExtra("event_id", Integer.parseInt(notification.target));
                        intent.putExtra("mid", Integer.parseInt(notification.target));
                        if (!TextUtils.isEmpty(notification.data) &&
                                Pattern.compile("[0-9]+").matcher(notification.data).matches()) {
                            intent.putExtra("iid", Integer.parseInt(notification.data));
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                break;
            }
            case 8:
                intent.putExtra("aactivity", "detail");
                try {
                    // A target that does not parse as an integer ends the method without
                    // launching.
                    intent.putExtra("iid", Integer.valueOf(notification.target));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                break;
            case 3:
                intent.putExtra("aactivity", "mine");
                break;
            case 11:
                intent.putExtra("aactivity", "favor");
                intent.putExtra("type", "product");
                // The favourites screen opens on products unless data equals "martshow".
                if (TextUtils.equals("martshow", notification.data)) {
                    intent.putExtra("type","martshow");
                }
                break;
            case 7:
                intent.putExtra("aactivity", "unpay_order");
                break;
            case 10:
                intent.putExtra("aactivity", "home");
                String target = notification.target;
                Map<String, Integer> map = Consts.tabIndexMap;
                // The tab index is looked up in tabIndexMap by target.
                intent.putExtra("tab", map.get(target).intValue());
                break;
            default:
                intent.putExtra("aactivity", "home");
                intent.putExtra("tab", 0);
                break;
        }
        // Type 400 ignores the prepared intent and opens the chat screen in a new task with the
        // clear-top flag, using the title as nickname, mImg as avatar and data as user id.
        if (type == 400) {
            Intent intent4 = PageNavigator.createImChatIntent(context);
            C2CIMParams cIMParams = new C2CIMParams();
            cIMParams.setmNick(notification.title);
            cIMParams.setmAvater(notification.mImg);
            cIMParams.setmUid(notification.data);
            intent4.putExtra("param", cIMParams);
            intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent4);
            return;
        }
        if (type == 4) { // 低版本打开浏览器跳转
            // Type 4 opens the system browser only when ver is greater than the installed version
            // name. The comparison is by string, so "10.0" sorts below "9.0"; otherwise type 4
            // falls through to the normal launch.
            if (!TextUtils.isEmpty(ver) && ver.compareTo(DeviceInfo2.getVersionName(context)) > 0) {
                final Intent intent2 = new Intent("android.intent.action.VIEW");
                intent2.putExtra("from_push", true);
                intent2.setData(Uri.parse(notification.target));
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If starting the browser throws, the prepared push intent is started in its
                // place.
                try {
                    //检查浏览器是否存在
                    context.startActivity(intent2);
                } catch (Exception e) {
                    //如果没有浏览器，跳转一个主页
                    Intent intent3 = PageNavigator.createPathIntent(context);
                    intent3.setFlags(67108864);
                    intent3.setFlags(268435456);

                    //打开推送界面
                    context.startActivity(intent);

                }

                return;
            }
        } else if (type == 12) {
            // Types 12, 13 and 14 each start their own page in a new task and skip the prepared
            // intent.
            Intent intent1 = PageNavigator.createCartIntent();
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
            return;
        } else if (type == 13) {
            Intent detailIntent = PageNavigator.createTuanRemindIntent();
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(detailIntent);
            return;
        } else if (type == 14) {
            //拼团入口页
            Intent tuanIndexIntent = PageNavigator.createTuanLimitRemindIntent();
            tuanIndexIntent = tuanIndexIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(tuanIndexIntent);
            return;
        }
        // With launchImmediately false the intent is only filled in, for the caller to start; when
        // launching here, the new-task flag lets it start from the application context.
        if(launchImmediately){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Sends an event_click event named push点击 with the channel and the push fields, then flushes
     * the analyser's logs.
     */
    public static void reportPushClick(NotificationModel model, String pushSrc) {
        Map<String, Object> args = new HashMap<>();
        args.put("push_channel", pushSrc);
        args.put("target", model.target);
        args.put("title", model.title);
        args.put("desc", model.desc);
        args.put("type", model.mPushType);
        args.put("push_id", model.mPushId);
        args.put("e_name", "push点击");
        AnalyseManager.getAnalyser().trackEvent("event_click", args);
        ((AnalyseManager) AnalyseManager.getAnalyser()).flushLogs();
    }
}
