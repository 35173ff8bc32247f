/*
 * Turns a NotificationModel into a system notification whose tap opens a screen chosen by the
 * model's type. showNotification first loads the model's image asynchronously when it has one.
 * buildAndShowNotification then asks createPendingIntent for the tap action and picks a
 * presentation: IM messages appear only while the app is in the background, unpaid-order pushes
 * only after a background badge request finds orders awaiting payment, and the rest follow their
 * push style. createPendingIntent always prepares a splash-screen intent and uses it unless a
 * type-specific intent was built.
 */
package com.valsaro.minebex.utils.alarmmannager.alarm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.model.net.request.GetOrderBadgeRequest;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.NotificationHelper;
import com.valsaro.minebex.utils.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * uranus发送的推送
 * 该类会custom一些东西，比如创建一个通知
 */
public class PushNotificationInvoke {

    /**
     * Uses the application context, so no Activity is needed.
     */
    public static void showPushNotification(NotificationModel notifacation) {
        Context mContext = AppHelper.getApplication();
        showNotification(mContext, notifacation);
    }

    public static void showNotification(final Context context, final NotificationModel notifacation) {
        if (notifacation != null) {
            // A null or empty image URL shows the notification at once without a large icon;
            // otherwise display waits on the image load.
            if (notifacation.mImg == null || TextUtils.equals(notifacation.mImg, ""))
                showPlainNotification(context, notifacation);
            else {
                ImageLoader.with(context).load(notifacation.mImg).listener(new ImageLoadListener() {

                    @Override
                    public void onLoadStarted(View arg0) {
                    }

                    // A failed load shows nothing for this push.
                    @Override
                    public void onLoadFailed(View arg0, String arg1, String arg2) {
                    }

                    @Override
                    public void onLoadSuccessed(View arg0, String arg1, Object arg2) {
                        // Only a Bitmap result is shown, used as the large icon.
                        if (arg2 != null && (arg2 instanceof Bitmap))
                            buildAndShowNotification(context, notifacation, (Bitmap) arg2);
                    }

                }).fetch();
            }
        }
    }

    public static void showPlainNotification(Context context, NotificationModel notifacation) {
        buildAndShowNotification(context, notifacation, null);
    }

    /**
     * Returns without showing anything for a null model or when no tap action can be built.
     */
    public static void buildAndShowNotification(Context context, NotificationModel notifacation, Bitmap bitmap) {
        if (notifacation == null)
            return;

        String title = "";
        String content = "";
        String color = "";
        String data = "";
        String source = "";
        String img = "";

        title = notifacation.title;
        content = notifacation.desc;
        color = notifacation.color;
        data = notifacation.data;
        source = notifacation.source;
        img = notifacation.mImg;

        // Null title and body become empty strings before they reach NotificationHelper.
        if (title == null)
            title = "";
        if (content == null)
            content = "";

        PendingIntent mIntent = createPendingIntent(notifacation);
        // createPendingIntent returns null only when a brand or item id fails to parse, so such
        // pushes are dropped here.
        if (mIntent == null)
            return;

        // IM message: only notify while the app is in the background
        if (notifacation.type == 400) {
            if (!MineBexApplication.getInstance().isAppForeground()) {
                // Without a loaded image, the default avatar drawable is used as the large icon.
                if (bitmap != null) {
                    new NotificationHelper(context, 10092)
                            .showRemoteNotification(mIntent, title, content, DisplayUtils.getLauncherIcon(),
                                    bitmap, TimeUtils.formatServerDateTime());
                } else {
                    new NotificationHelper(context, 10092)
                            .showRemoteNotification(mIntent, title, content, DisplayUtils.getLauncherIcon(),
                                    BitmapFactory.decodeResource(context.getResources(),
                                            R.drawable.avatar_default_mother), TimeUtils.formatServerDateTime());
                }
            }
        } else {
            // Unpaid-order pushes are shown from a background request rather than here, and only
            // if orders still await payment.
            if (notifacation.type == 7) {
                showUnpaidOrderNotification(context, mIntent, title, content, DisplayUtils.getLauncherIcon(), bitmap);
            } else {
                // Style 1 gives the expanded big-text layout; 0 and any unknown value use the
                // standard layout.
                switch (notifacation.mPushStyle) {
                    case 0:
                        new NotificationHelper(context, 1)
                                .showNotification(mIntent, title, context.getResources().getColor(R.color.colorAccent), content, DisplayUtils.getLauncherIcon(), bitmap, null);
                        break;
                    case 1:
                        new NotificationHelper(context, 1)
                                .showBigTextNotification(mIntent, title, context.getResources().getColor(R.color.colorAccent), content, DisplayUtils.getLauncherIcon(), bitmap, null);
                        break;
                    default:
                        new NotificationHelper(context, 1)
                                .showNotification(mIntent, title, context.getResources().getColor(R.color.colorAccent), content, DisplayUtils.getLauncherIcon(), bitmap, null);
                }
            }
        }
    }

    /**
     * Every type starts from the splash intent, which carries the push source and an "aactivity"
     * extra naming the destination; types 400, 4, 12, 13 and 14 may replace it with a dedicated
     * intent. With FLAG_UPDATE_CURRENT, an existing PendingIntent with the same request code and
     * an equal intent keeps its identity, and its extras are replaced by the newest model.
     */
    public static PendingIntent createPendingIntent(NotificationModel notifacation) {
        PendingIntent pendingIntent = null;
        Intent detailIntent = null;
        Context context = AppHelper.getApplication();
        int type = notifacation.type;
        String ver = notifacation.ver;
        detailIntent = IntentHelper.getSplashIntent(context);
        detailIntent.putExtra("from_push", true);
        detailIntent.putExtra("source", notifacation.source);
        Uri.Builder builder = new Uri.Builder();
        // The data URI carries source=push and, when a target is present, the URL-encoded target
        // under detail.
        builder.appendQueryParameter("source", "push");
        try {
            if (!TextUtils.isEmpty(notifacation.target)) {
                builder.appendQueryParameter("detail", URLEncoder.encode(notifacation.target, "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        detailIntent.setData(builder.build());
        detailIntent.putExtra("uranus_push_click", true);

        // Types not listed here, including 400, 4, 12, 13 and 14, get the home screen on tab 0 in
        // this switch.
        switch (type) {
            case 2:
                detailIntent.putExtra("aactivity", "home");
                break;
            case 3:
                detailIntent.putExtra("aactivity", "mine");
                break;
            case 1:
                detailIntent.putExtra("aactivity", "webview");
                detailIntent.putExtra("url", notifacation.target);
                detailIntent.putExtra("title", notifacation.title);
                break;
            case 10:
                detailIntent.putExtra("aactivity", "home");
                String strTarget = notifacation.target;
                // The target must be a key of Consts.tabIndexMap, whose value is the tab index.
                detailIntent.putExtra("tab", Consts.tabIndexMap.get(strTarget).intValue());
                break;
            case 7:
                detailIntent.putExtra("aactivity", "unpay_order");
                break;
            case 5:
                detailIntent.putExtra("aactivity", "brand");
                String target = notifacation.target;
                try {
                    // Target "123#456" gives event_id and mid 123 and iid 456. Target "123" gives
                    // event_id and mid 123, and an iid only from all-digit data: data "789" adds
                    // iid 789, while "78a" adds none.
                    if (target.contains("#")) {
                        String[] split = target.split("#");
                        detailIntent.putExtra("event_id", Integer.parseInt(split[0]));
                        detailIntent.putExtra("mid", Integer.parseInt(split[0]));
                        detailIntent.putExtra("iid", Integer.parseInt(split[1]));
                    } else {
                        detailIntent.putExtra("event_id", Integer.parseInt(target));
                        detailIntent.putExtra("mid", Integer.parseInt(target));
                        if (!TextUtils.isEmpty(notifacation.data)) {
                            Pattern mPattern = Pattern.compile("[0-9]+");
                            Matcher matcher = mPattern.matcher(notifacation.data);
                            // matches requires the whole string to be digits; a digit string too
                            // large for an int still throws and takes the failure path below.
                            if (matcher.matches())
                                detailIntent.putExtra("iid", Integer.parseInt(notifacation.data));
                        }
                    }
                } catch (NumberFormatException e) {
                    // A parse failure is reported to analytics, and the null return suppresses the
                    // notification.
                    MobclickAgent.reportError(context, "PushNotificationInvoke.createPendingIntent:can not parse into integer:" + target);
                    return pendingIntent;
                }
                break;
            case 8:
                detailIntent.putExtra("aactivity", "detail");
                try {
                    String iidTarget = notifacation.target;
                    // The target must be an integer item id; otherwise the same reporting and null
                    // return follow.
                    detailIntent.putExtra("iid", Integer.valueOf(iidTarget));
                } catch (NumberFormatException e) {
                    MobclickAgent.reportError(context, "PushNotificationInvoke.createPendingIntent:can not parse into integer:" + notifacation.target);
                    return pendingIntent;
                }
                break;
            case 9:
                detailIntent.putExtra("aactivity", "category");
                detailIntent.putExtra("title", notifacation.title);
                detailIntent.putExtra("cat_params", notifacation.data);
                break;
            case 11:
                detailIntent.putExtra("aactivity", "favor");
                detailIntent.putExtra("type", "product");
                // Favorites open on products unless data is exactly "martshow".
                if (TextUtils.equals("martshow", notifacation.data))
                    detailIntent.putExtra("type", "martshow");
                break;
            case 200:
                // Only the ads extra is set; this type adds no "aactivity" extra.
                detailIntent.putExtra("ads", notifacation.ads);
                break;
            default:
                detailIntent.putExtra("aactivity", "home");
                detailIntent.putExtra("tab", 0);
                break;
        }
        if (type == 400) {
            Intent intent = new Intent();
            // The chat screen is addressed by class name; FLAG_ACTIVITY_CLEAR_TOP brings an
            // existing chat forward by closing the activities above it.
            intent.setClassName(context.getPackageName(), "com.valsaro.minebex.message.im.activity.ChatActivity");
            C2CIMParams mC2CIMParams = new C2CIMParams();
            mC2CIMParams.setmNick(notifacation.title);
            mC2CIMParams.setmAvater(notifacation.mImg);
            // The model's title, image and data fill the chat parameters' nick, avatar and uid.
            mC2CIMParams.setmUid(notifacation.data);
            intent.putExtra("param", mC2CIMParams);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("uranus_push_click", true);
            intent.putExtra("uranus_push_model", notifacation);

            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (type == 4) {
            // Versions are compared as plain strings: ver "5.2" against an installed "5.1"
            // compares positive, so the target URI opens with ACTION_VIEW. An empty ver, or one
            // that is not greater, leaves pendingIntent null, and the home fallback below is used.
            if (!TextUtils.isEmpty(ver) && ver.compareTo(DeviceInfo.getAppVersion(context)) > 0) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("from_push", true);
                intent.setData(Uri.parse(notifacation.target));
                intent.putExtra("uranus_push_click", true);
                intent.putExtra("uranus_push_model", notifacation);
                try {
                    pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                } catch (Exception e) {
                    Intent homeIntent = IntentHelper.getHomeActivityIntent(context);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    homeIntent.putExtra("uranus_push_click", true);
                    homeIntent.putExtra("uranus_push_model", notifacation);

                    pendingIntent = PendingIntent.getActivity(context, 0, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
            }
        } else if (type == 12) {
            Intent intent = IntentHelper.getCartIntent(context);
            intent.putExtra("uranus_push_click", true);
            intent.putExtra("uranus_push_model", notifacation);
            // Cart, group reminder and limited group reminder each use their own fixed request
            // code, distinct from the 0 used elsewhere.
            pendingIntent = PendingIntent.getActivity(context, 1111111, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (type == 13) {
            Intent intent = IntentHelper.getTuanRemindIntent();
            intent.putExtra("uranus_push_click", true);
            intent.putExtra("uranus_push_model", notifacation);
            pendingIntent = PendingIntent.getActivity(context, 1111112, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (type == 14) {
            Intent intent = IntentHelper.getTuanLimitRemindIntent();
            intent.putExtra("uranus_push_click", true);
            intent.putExtra("uranus_push_model", notifacation);
            pendingIntent = PendingIntent.getActivity(context, 1111113, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Fallback for every case that built no dedicated intent, including type 4 without a newer
        // version.
        if (pendingIntent == null && detailIntent != null) {
            detailIntent.putExtra("uranus_push_click", true);
            detailIntent.putExtra("uranus_push_model", notifacation);

            pendingIntent = PendingIntent.getActivity(context, 0, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    /**
     * The network request runs on the app's executor, and the notification is posted back to the
     * main looper only when mWaitForPay is above 0.
     */
    public static void showUnpaidOrderNotification(final Context context, final PendingIntent pendingIntent, final String title, final String content, final int icon, final Bitmap largeIcon) {
        AppHelper.getApplication().getExecutorService().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    GetOrderBadgeRequest request = new GetOrderBadgeRequest();
                    OrderBadge orderBadge = request.execute();
                    // The badge is updated from the response before deciding whether to notify.
                    BadgeManager.setOrderBadge(orderBadge);
                    if (orderBadge.mWaitForPay > 0) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    new NotificationHelper(context, 1)
                                            .showRemoteNotification(pendingIntent, title, content, icon, largeIcon, null);
                                } catch (Exception e) {
                                    MobclickAgent.reportError(AppHelper.getApplication(), "NotifactionManager.notify is failed : " + e.toString());
                                }
                            }
                        });

                    } else {
                        // With nothing left to pay, the alarm under request code 1 is cancelled
                        // instead.
                        AlarmUtils.cancelUnpaidAlarm(1);
                    }
                } catch (Exception e) {
                    // A failure in the request or badge update is only printed, and no
                    // notification appears.
                    e.printStackTrace();
                }
            }
        });
    }

}
