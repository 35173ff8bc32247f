/*
 * Turns a parsed NotificationModel into app behaviour. handleNotification, and
 * handleNotificationCompat with the same body, first apply a cap on marketing pushes kept in the
 * "marketing" and "marketing_time" preferences. A non-silent push then schedules alarm id 4 after
 * a delay and reports "push_show", while a silent push runs a background action chosen by its type
 * code. openNotificationTarget builds the launch intent for a tapped push: normally the splash
 * screen with a source/detail URI and extras keyed by type, but chat, update, cart and two other
 * types start their own screens directly.
 */
package com.valsaro.minebex.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.model.net.request.GetOrderBadgeRequest;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.alarmmannager.alarm.AlarmUtils;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

public class PushNotifier {
    /* msg type */
    private final static int MSG_WEBVIEW = 1;
    /**
     * Type codes compared with model.type; types 4, 5, 8 and 9 are handled below as bare numbers
     * without constants.
     */
    private final static int MSG_HOME = 2;
    private final static int MSG_MINE = 3;
    private final static int MSG_CART = 12;
    private final static int MSG_TUI = 13;
    private final static int MSG_TUANLIMIT = 14;
    private final static int MSG_MYORDERS = 7;
    private final static int MSG_TAB = 10;
    private final static int MSG_CHAT = 400;
    private final static int MSG_JUMP_WITH_AD = 200;
    private final static int MSG_FAVORITE = 11;
    /**
     * These three, together with MSG_MYORDERS, are acted on only when the push is silent.
     */
    private static final int MSG_REFRESH_USERINFO_AND_BADGE = 6;
    private static final int MSG_REFRESH_USERINFO = 101;
    private static final int MSG_SET_ME_EMAIL_VERIFY = 100;


    /**
     * Called by the channel id 0 handler, which catches whatever this throws.
     */
    public static void handleNotification(Context context, NotificationModel model) throws Exception {
        int type = model.type;
        int silent = model.silent;
        String imgUrl = model.mImg;

        // Marketing pushes are capped at 3 per window, as judged by isSameDayMillis. For example,
        // with a stored count of 3 inside the window, ++ gives 4, which is over 3, so the push is
        // dropped and neither the count nor the time is updated. Outside the window the count
        // resets to 1. marketing_time is rewritten on every accepted push, so the window is
        // measured from the last accepted one.
        if (TextUtils.equals(model.mPushType, "marketing")) {
            int marketingCount = PrefUtils.getInt(context, "marketing");
            long currentTime = System.currentTimeMillis();
            long lastTime = PrefUtils.getLong(context, "marketing_time");
            if (TimeUtils.isSameDayMillis(lastTime, currentTime)) {
                if (++marketingCount > 3) {
                    return;
                }
            } else {
                marketingCount = 1;
            }
            PrefUtils.setInt(context, "marketing", marketingCount);
            PrefUtils.setLong(context, "marketing_time", currentTime);
        }

        Logger.error("push", "type : " + type + "silenlt :" + silent);
        // The delay is a random value in [0, 600000) ms, up to ten minutes; for example nextInt
        // returning 250000 delays by 250 s. Chat pushes (type 400) and builds with Logger.enabled
        // use a fixed 1000 ms instead.
        long interval = new Random().nextInt(1000 * 60 * 10);
        if (model.type == 400) {
            interval = 1000;
        }
        if (Logger.enabled) {
            interval = 1000;
        }
        // Only silent == 0 schedules a visible notification; any other value, such as 1, takes the
        // silent branch.
        if (silent == 0) {
            AlarmUtils.setAlarm(4, model, interval, Intent.FLAG_ACTIVITY_NEW_TASK);

            // push 消息展示上报，不根据 type 区分
            try {
                // The event is sent when the alarm is scheduled, not when it fires, and a failure
                // here is ignored so the scheduled alarm is unaffected.
                Map<String, Object> map = new HashMap<>();
                map.put("target", model.target);
                map.put("title", model.title);
                map.put("desc", model.desc);
                map.put("push_id", model.mPushId);
                AnalyseManager.getInstance().trackEvent("push_show", map);
            } catch (Exception e) {
            }
        } else {
            Logger.debug("xinge", "silent");
            // Silent types: 6 refreshes user and badge in the background, 100 marks the cached
            // user's email verified, 101 calls UserManager.login, and 7 reschedules alarm id 1;
            // every other type is ignored.
            if (type == MSG_REFRESH_USERINFO_AND_BADGE) {
                refreshUserAndBadge();
            } else if (type == MSG_SET_ME_EMAIL_VERIFY) {
                MinebexUserInfo me = UserManager.getUser();
                // Skipped when nobody is logged in or the user has no mMultiSign, so nothing is
                // saved.
                if (me != null && me.mMultiSign != null) {
                    me.mMultiSign.mEmailVerified = true;
                    UserManager.updateUser(me);
                }
            } else if (type == MSG_REFRESH_USERINFO) {
                UserManager.login();
            } else if (type == MSG_MYORDERS) {
                // The cancel call comes before setAlarm, so the id 1 alarm is scheduled again 100
                // ms out from this push.
                AlarmUtils.cancelUnpaidAlarm(1);
                AlarmUtils.setAlarm(1, model, 100L);
            }
        }
    }

    /**
     * Called by the channel id 1 handler, which swallows whatever this throws. Most types end by
     * starting the splash intent built here; chat, update, cart and the two tuan types start other
     * screens and leave it unused.
     */
    public static void openNotificationTarget(final NotificationModel model) {
        Context context = AppHelper.getApplication();
        int type = model.type;
        String version = model.ver;

        Intent activityIntent = IntentHelper.getSplashIntent(context);
        activityIntent.putExtra("from_push", true); // 标志是从 push 打开来的
        activityIntent.putExtra("source", model.source); // 渠道 id

        String uri;
        // The data URI holds only a query, "source=push" plus "detail" when target is non-empty.
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("source", "push");
        try {
            if (!TextUtils.isEmpty(model.target)) {
                // target 需要编码！！！
                uri = URLEncoder.encode(model.target, "UTF-8");
                // The target is encoded twice: URLEncoder turns "a b" into "a+b", and
                // appendQueryParameter then encodes the '+', giving "detail=a%2Bb".
                builder.appendQueryParameter("detail", uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activityIntent.setData(builder.build());

        // Each case sets the "aactivity" screen key and its arguments; type 200 only attaches
        // model.ads. Types with no case, including 4, 12, 13, 14 and 400, fall to default and get
        // home tab 0 in case the splash intent is used.
        switch (type) {
            case MSG_FAVORITE:
                activityIntent.putExtra("aactivity", "favor");
                activityIntent.putExtra("type", "product");
                // "product" is written first and replaced only when data is exactly "martshow".
                if (TextUtils.equals("martshow", model.data)) {
                    activityIntent.putExtra("type", "martshow");
                }
                break;
            case MSG_WEBVIEW:
                activityIntent.putExtra("aactivity", "webview");
                // The webview URL is the raw target, not the encoded value placed in the data URI.
                activityIntent.putExtra("url", model.target);
                activityIntent.putExtra("title", model.title);
                break;
            case MSG_MINE:
                activityIntent.putExtra("aactivity", "mine");
                break;
            case MSG_HOME:
                activityIntent.putExtra("aactivity", "home");
                break;
            case MSG_MYORDERS:
                activityIntent.putExtra("aactivity", "unpay_order");
                break;
            case MSG_JUMP_WITH_AD:
                activityIntent.putExtra("ads", model.ads);
                break;
            case MSG_TAB:
                activityIntent.putExtra("aactivity", "home");
                String tabName = model.target;
                // A tab name missing from tabIndexMap yields null, and this line throws. The
                // Xiaomi handler catches that, so nothing opens.
                activityIntent.putExtra("tab", Consts.tabIndexMap.get(tabName).intValue());
                break;
            // Target must parse as an integer: "123" gives iid 123, while "12a" reports the error
            // and returns without opening any screen.
            case 8: {
                activityIntent.putExtra("aactivity", "detail");
                try {
                    activityIntent.putExtra("iid", Integer.valueOf(model.target));
                } catch (NumberFormatException e) {
                    MobclickAgent.reportError(context, "PushNotificationInvoke.createPendingIntent:can not parse into integer:" + model.target);
                    return;
                }
                break;
            }
            case 9: {
                activityIntent.putExtra("aactivity", "category");
                activityIntent.putExtra("title", model.title);
                activityIntent.putExtra("cat_params", model.data);
                break;
            }
            // With '#', "12#34" gives event_id 12, mid 12 and iid 34. Without it, target "12"
            // gives event_id and mid 12, and iid is added only when data is all digits: "34" adds
            // iid 34 and "3a" adds none. A target that is not a number reports the error and
            // returns.
            case 5: {
                activityIntent.putExtra("aactivity", "brand");
                try {
                    if (model.target.contains("#")) {
                        String[] values = model.target.split("#");
                        activityIntent.putExtra("event_id", Integer.parseInt(values[0]));
                        activityIntent.putExtra("mid", Integer.parseInt(values[0]));
                        activityIntent.putExtra("iid", Integer.parseInt(values[1]));
                    } else {
                        activityIntent.putExtra("event_id", Integer.parseInt(model.target));
                        activityIntent.putExtra("mid", Integer.parseInt(model.target));
                        if (!TextUtils.isEmpty(model.data)) {
                            Pattern p = Pattern.compile("[0-9]+");
                            // matches() needs the whole string to be digits; a digit string too
                            // large for int, such as "99999999999", passes here but parseInt
                            // throws, which the catch below turns into an error report and return.
                            if (p.matcher(model.data).matches()) {
                                activityIntent.putExtra("iid", Integer.parseInt(model.data));
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    MobclickAgent.reportError(context, "PushNotificationInvoke.createPendingIntent:can not parse into integer:" + model.target);
                    return;
                }
                break;
            }
            // Unknown types open the home screen on tab 0.
            default:
                activityIntent.putExtra("aactivity", "home");
                activityIntent.putExtra("tab", 0);
        }

        // Chat opens its activity by class name with the nickname, avatar and peer uid taken from
        // title, mImg and data.
        if (type == MSG_CHAT) {
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), "com.valsaro.minebex.message.im.activity.ChatActivity");
            C2CIMParams param = new C2CIMParams();
            param.setmNick(model.title);
            param.setmAvater(model.mImg);
            param.setmUid(model.data);
            intent.putExtra("param", param);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // Versions are compared with String.compareTo, character by character: "2.3.1" against
            // an installed "2.3.0" is greater and the target URI is opened. An empty or not-newer
            // version falls through to the splash intent, which the switch left on home tab 0.
            if (type == 4) { // 更新
                // 只有推送的版本高于当前版本时才打开下载地址
                if (!TextUtils.isEmpty(version) && version.compareTo(DeviceInfo.getAppVersion(context)) > 0) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.putExtra("from_push", true);
                    intent.setData(Uri.parse(model.target));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If no app can open the target URI, the home activity is started instead;
                    // both paths return so the splash intent is not started as well.
                    try {
                        context.startActivity(intent);
                        return;
                    } catch (Exception ignored) {// can't open browser
                        intent = IntentHelper.getHomeActivityIntent(context);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return;
                    }
                }
            } else if (type == MSG_CART) {
                Intent cartIntent = IntentHelper.getCartIntent(context);
                cartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(cartIntent);
                return;
            } else if (type == MSG_TUI) {
                Intent tuanRemindIntent = IntentHelper.getTuanRemindIntent();
                tuanRemindIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(tuanRemindIntent);
                return;
            } else if (type == MSG_TUANLIMIT) {
                Intent tuanLimitRemindIntent = IntentHelper.getTuanLimitRemindIntent();
                tuanLimitRemindIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(tuanLimitRemindIntent);
                return;
            }
            // The context is the Application, not an Activity, and Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(activityIntent);
        }
    }

    /**
     * 华为通道的通知处理，逻辑与 handleNotification 相同
     */
    public static void handleNotificationCompat(Context context, NotificationModel model) throws Exception {
        // Used by the channel id 7 handler. Because it reads and writes the same "marketing" and
        // "marketing_time" keys as handleNotification, Huawei and id 0 marketing pushes count
        // toward one shared limit of 3.
        int type = model.type;
        int silent = model.silent;
        String imgUrl = model.mImg;

        if (TextUtils.equals(model.mPushType, "marketing")) {
            int marketingCount = PrefUtils.getInt(context, "marketing");
            long currentTime = System.currentTimeMillis();
            long lastTime = PrefUtils.getLong(context, "marketing_time");
            if (TimeUtils.isSameDayMillis(lastTime, currentTime)) {
                if (++marketingCount > 3) {
                    return;
                }
            } else {
                marketingCount = 1;
            }
            PrefUtils.setInt(context, "marketing", marketingCount);
            PrefUtils.setLong(context, "marketing_time", currentTime);
        }

        Logger.error("push", "type : " + type + "silenlt :" + silent);
        // Same delay rule as handleNotification: random below 600000 ms, or 1000 ms for chat or
        // when logging is enabled.
        long interval = new Random().nextInt(1000 * 60 * 10);
        if (model.type == 400) {
            interval = 1000;
        }
        if (Logger.enabled) {
            interval = 1000;
        }
        // silent == 0 schedules alarm id 4 and reports "push_show"; any other value runs the
        // silent actions below.
        if (silent == 0) {
            AlarmUtils.setAlarm(4, model, interval, Intent.FLAG_ACTIVITY_NEW_TASK);

            // push 消息展示上报，不根据 type 区分
            try {
                Map<String, Object> map = new HashMap<>();
                map.put("target", model.target);
                map.put("title", model.title);
                map.put("desc", model.desc);
                map.put("push_id", model.mPushId);
                AnalyseManager.getInstance().trackEvent("push_show", map);
            } catch (Exception e) {
            }
        } else {
            Logger.debug("xinge", "silent");
            if (type == MSG_REFRESH_USERINFO_AND_BADGE) {
                refreshUserAndBadge();
            } else if (type == MSG_SET_ME_EMAIL_VERIFY) {
                MinebexUserInfo me = UserManager.getUser();
                if (me != null && me.mMultiSign != null) {
                    me.mMultiSign.mEmailVerified = true;
                    UserManager.updateUser(me);
                }
            } else if (type == MSG_REFRESH_USERINFO) {
                UserManager.login();
            } else if (type == MSG_MYORDERS) {
                AlarmUtils.cancelUnpaidAlarm(1);
                AlarmUtils.setAlarm(1, model, 100L);
            }
        }
    }

    /**
     * Does nothing when logged out. The background task runs in order: fetch and store the user,
     * fetch and store the order badge, then vibrate for 100 ms if mWaitForPay is above 0. An
     * exception at any step skips the steps after it, so a failed user fetch also leaves the badge
     * unchanged.
     */
    private static void refreshUserAndBadge() {
        if (UserManager.isLoggedIn()) {
            AppHelper.getApplication().getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        MinebexUserInfo userInfo = new GetUserInfoRequest().execute();
                        UserManager.updateUser(userInfo);

                        OrderBadge badge = new GetOrderBadgeRequest().execute();
                        BadgeManager.setOrderBadge(badge);
                        // 如果有待付款订单，震动
                        if (badge.mWaitForPay > 0) {
                            long period = 100;
                            Vibrator vibrator = (Vibrator) AppHelper.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(period);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
