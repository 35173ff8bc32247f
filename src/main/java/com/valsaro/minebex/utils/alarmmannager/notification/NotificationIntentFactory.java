/*
 * Turns a NotificationModel into a system notification. showNotification replaces null texts, asks
 * buildContentIntent for the tap action and picks a display style by type and push style.
 * buildContentIntent starts from a launch intent tagged with from_push, source and a push data
 * URI, adds per-type extras, and for types 400, 4, 12, 13, 14 and 15 may build a dedicated
 * activity PendingIntent instead; when none is built, it falls back to the launch intent. Type 7
 * is handed to BadgeCheckRunnable, which checks for unpaid orders first.
 */
package com.valsaro.minebex.utils.alarmmannager.notification;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.bbsdk.R;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.core.AppExecutors;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.NotificationHelper;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.TimeUtils;

import java.net.URLEncoder;
import java.util.regex.Pattern;

public final class NotificationIntentFactory {
    public static void showNotification(Context context, NotificationModel data, Bitmap bitmap) {
        if (data == null) {
            return;
        }

        String title = data.title;
        String content = data.desc;
        if (title == null) {
            title = "";
        }
        if (content == null) {
            content = "";
        }
        PendingIntent intent = buildContentIntent(data);
        // A null intent comes from an unparseable numeric target in types 5 or 8; such pushes are
        // dropped.
        if (intent == null) {
            return;
        }
        if (data.type == 400) {
            // Type 400 is suppressed entirely while AppGlobals.isCoreFlagSet() is true.
            if (AppGlobals.isCoreFlagSet()) {
                return;
            }
            // Uses the loaded bitmap when there is one, otherwise the default avatar drawable,
            // with a formatted server time in both cases.
            if (bitmap != null) {
                new NotificationHelper(context, 10092)
                        .showRemoteNotification(intent, title, content, AppUtils3.getAppIconResId(),
                                bitmap, TimeUtils.formatServerDateTime());
                return;
            }
            new NotificationHelper(context, 10092)
                    .showRemoteNotification(intent, title, content, AppUtils3.getAppIconResId(),
                            BitmapFactory.decodeResource(context.getResources(), R.drawable.avatar_default_mother),
                            TimeUtils.formatServerDateTime());
        } else if (data.type == 7) {
            // Type 7 goes through the unpaid-order check, so it appears only after a network
            // request confirms that orders are waiting.
            showNotificationAsync(context, intent, title, content, AppUtils3.getAppIconResId(),bitmap);
        } else if ((data.mPushStyle == 1)) {
            new NotificationHelper(context, 1)
                    .showBigTextNotification(intent, title,
                            context.getResources().getColor(R.color.colorAccent), content,
                            AppUtils3.getAppIconResId(), bitmap, null);
        } else if (data.mPushStyle == 0) {
            new NotificationHelper(context, 1)
                    .showNotification(intent, title,
                            context.getResources().getColor(R.color.colorAccent), content,
                            AppUtils3.getAppIconResId(), bitmap, null);
        } else {
            new NotificationHelper(context, 1)
                    .showNotification(intent, title,
                            context.getResources().getColor(R.color.colorAccent), content,
                            AppUtils3.getAppIconResId(), bitmap, null);
        }

    }

    private static PendingIntent buildContentIntent(NotificationModel data) {
        Application application = AppGlobals.getApplication();
        int type = data.type;
        String ver = data.ver;
        Intent launchIntent = PageNavigator.createLaunchIntent(application);
        launchIntent.putExtra("from_push", true); // trigger by push
        launchIntent.putExtra("source", data.source); // push参数
        Uri.Builder builder = new Uri.Builder();
        // Builds a URI like ?source=push&detail=...; the target is URL-encoded before
        // appendQueryParameter encodes it again, so a target "a b" becomes detail=a%2Bb.
        builder.appendQueryParameter("source", "push");
        try {
            if (!TextUtils.isEmpty(data.target)){
                builder.appendQueryParameter("detail", URLEncoder.encode(data.target, "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The data URI takes part in PendingIntent matching, so launch intents for different
        // targets stay separate under request code 0, while two pushes with the same target share
        // one and the later extras win.
        launchIntent.setData(builder.build());
        launchIntent.putExtra("uranus_push_click", true);
        PendingIntent contentIntent = null;
        // Types without a case, including 4, 12 to 15 and 400, take the default home tab 0, which
        // matters only if launchIntent ends up being used.
        switch (type) {
            case 1: // web view
                launchIntent.putExtra("aactivity", "webview");
                launchIntent.putExtra("url", data.target);
                launchIntent.putExtra("title", data.title);
                break;
            case 2:
                launchIntent.putExtra("aactivity", "home");
                break;
            case 3:
                launchIntent.putExtra("aactivity", "mine");
                break;
            case 5:
                launchIntent.putExtra("aactivity", "brand");
                try {
                    // For a target "12#34", mid and event_id both become 12 and iid 34; a plain
                    // "12" sets mid and event_id, with iid taken from data when data is all
                    // digits.
                    if (data.target.contains("#")) {
                        String[] arr = data.target.split("#");
                        int mid = Integer.parseInt(arr[0]);
                        int event_id = Integer.parseInt(arr[0]);
                        int iid = Integer.parseInt(arr[1]);
                        launchIntent.putExtra("event_id", event_id);
                        launchIntent.putExtra("mid", mid);
                        launchIntent.putExtra("iid", iid);
                    } else {
                        int mid = Integer.parseInt(data.target);
                        launchIntent.putExtra("event_id", mid);
                        launchIntent.putExtra("mid", mid);
                        // 将data里的iid也取出
                        if (!TextUtils.isEmpty(data.data)) {
                            // Digits that overflow an int still pass this pattern, and parseInt
                            // then throws, which returns null and drops the push.
                            if (Pattern.compile("[0-9]+").matcher(data.data).matches()) {
                                int iid = Integer.parseInt(data.data);
                                launchIntent.putExtra("iid", iid);
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    return null;
                }
                break;
            case 7:
                launchIntent.putExtra("aactivity", "unpay_order");
                break;
            case 8:
                launchIntent.putExtra("aactivity", "detail");
                try {
                    // A non-numeric target such as "abc" returns null, so no notification is
                    // shown.
                    launchIntent.putExtra("iid", Integer.valueOf(data.target));
                } catch (NumberFormatException e) {
                    return null;
                }
                break;
            case 9:
                launchIntent.putExtra("aactivity", "category");
                launchIntent.putExtra("title", data.title);
                launchIntent.putExtra("cat_params", data.data);
                break;
            case 10:
                launchIntent.putExtra("aactivity", "home");
                // The target names a tab that Consts.tabIndexMap maps to its index.
                launchIntent.putExtra("tab", Consts.tabIndexMap.get(data.target).intValue());
                break;
            case 11:
                launchIntent.putExtra("aactivity", "favor");
                launchIntent.putExtra("type", "product");
                // Favourites open on products unless data is exactly "martshow".
                if (TextUtils.equals("martshow", data.data)) {
                    launchIntent.putExtra("type", "martshow");
                }
                break;
            case 200:
                // Type 200 carries its ads payload and sets no aactivity.
                launchIntent.putExtra("ads", data.ads);
                break;
            default:
                launchIntent.putExtra("aactivity", "home");
                launchIntent.putExtra("tab", 0);
                break;
        }
        //IM推送点击了直接进入到聊天中
        if (type == 400) {
            // IM pushes open the chat directly, with the nick, avatar and uid taken from title,
            // mImg and data.
            Intent toChatIntent =   PageNavigator.createImChatIntent(application);
            C2CIMParams param = new C2CIMParams();
            param.setmNick(data.title);
            param.setmAvater(data.mImg);
            param.setmUid(data.data);
            toChatIntent.putExtra("param",param);
            // Closes any screens stacked above an existing chat screen in the task instead of
            // adding another on top.
            toChatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            toChatIntent.putExtra("uranus_push_click", true);
            toChatIntent.putExtra("uranus_push_model", data);
            contentIntent = PendingIntent.getActivity(application, 0,toChatIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (type == 4) {
            // An update push opens target as a URL only when ver sorts after the installed version
            // name; otherwise contentIntent stays null and the launch intent is used.
            if (!TextUtils.isEmpty(ver)) {
                String currentVer = DeviceInfo2.getVersionName(application);
                // Versions compare as strings, character by character; e.g. "2.0" sorts after
                // "1.9".
                if (ver.compareTo(currentVer) > 0) { // newVer > oldVer && newVer != null
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.putExtra("from_push",true);
                    intent.setData(Uri.parse(data.target));
                    intent.putExtra("uranus_push_click", true);
                    intent.putExtra("uranus_push_model", data);
                    try {
                        contentIntent = PendingIntent.getActivity(application, 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                    } catch (Exception e) {
                        Intent goHome = PageNavigator.createPathIntent(application);
                        goHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        goHome.putExtra("uranus_push_click", true);
                        goHome.putExtra("uranus_push_model", data);
                        contentIntent = PendingIntent.getActivity(application, 0, goHome,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                }
            }
        } else if (type == 12) { //购物车推送
            Intent cartIntent = PageNavigator.createCartIntent();
            cartIntent.putExtra("uranus_push_click", true);
            cartIntent.putExtra("uranus_push_model", data);
            // Separate request codes keep the cart, group-buy and discount PendingIntents apart
            // from each other and from code 0.
            contentIntent = PendingIntent.getActivity(application, 1111111, cartIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        } else if (type == 13) { //今日团购推送
            Intent tgIntent = PageNavigator.createTuanRemindIntent();
            tgIntent.putExtra("uranus_push_click", true);
            tgIntent.putExtra("uranus_push_model", data);
            contentIntent = PendingIntent.getActivity(application, 1111112, tgIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        } else if (type == 14) { //限时折扣推送
            Intent tgIntent = PageNavigator.createTuanLimitRemindIntent();
            tgIntent.putExtra("uranus_push_click", true);
            tgIntent.putExtra("uranus_push_model", data);
            contentIntent = PendingIntent.getActivity(application, 1111113, tgIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        }else if (type == 15) {//拼团

            // With a target, type 15 reuses launchIntent as a web view, replacing the default's
            // aactivity; the fallback below then builds its PendingIntent.
            if (!TextUtils.isEmpty(data.target)) {
                launchIntent.putExtra("aactivity", "webview");
                launchIntent.putExtra("url", data.target);
            } else {
                String tuanId = "0";
                // Same tuanId rule as the banner tap: a trimmed all-digit data value, otherwise
                // "0".
                if (!TextUtils.isEmpty(data.data) &&
                        data.data.trim().length() > 0 && TextUtils.isDigitsOnly(data.data.trim())) {
                    tuanId = data.data.trim();
                }
                Intent intent = PageNavigator.createTuanHomeIntent(application);
                intent.putExtra("tuanId",tuanId);
                intent.putExtra("uranus_push_click", true);
                intent.putExtra("uranus_push_model", data);
                contentIntent = PendingIntent.getActivity(application, 1111113, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

        }

        // Fallback for every type that built no dedicated PendingIntent, including an update push
        // that is not newer.
        if (contentIntent == null && launchIntent != null) {
            launchIntent.putExtra("uranus_push_click", true);
            launchIntent.putExtra("uranus_push_model", data);
            contentIntent = PendingIntent.getActivity(application, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return contentIntent;
    }

    private static void showNotificationAsync(final Context context, final PendingIntent intent, final String title, final String desc, final int appIconResId, final Bitmap bitmap){
        // The badge request runs on the app executor so the caller does not block on the network.
        AppExecutors.getInstance().execute(new BadgeCheckRunnable(context,intent,title,desc,appIconResId,bitmap));
    }
}
