/*
 * Connects the app's push channels to PushRouter. initPush registers a callback for channel ids 0,
 * 1 and 7, then starts the router with startDefault or start depending on ROM type and the Huawei
 * switch. A message callback parses the JSON into a NotificationModel, stamps its source label,
 * reports analytics events and passes the model to PushNotifier. New tokens go through
 * uploadToken, which skips a token already cached in preferences under a per-channel key.
 * disablePush and enablePush flip the stored close flag that isPushEnabled and the token uploads
 * read, and network requests run on the application's executor.
 */
package com.valsaro.minebex.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.android.uranus.PushCallback;
import com.valsaro.android.uranus.PushRouter;
import com.valsaro.android.uranus.RomUtil;
import com.valsaro.android.uranus.UranusConfig;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class PushManager {
    /**
     * Source labels are written into model.mPushType and sent as the source of PushTokenRequest;
     * uploadToken also uses them to pick the preference key that caches the last accepted token.
     */
    private static final String PUSH_SRC_GETUI = "getui";
    private static final String PUSH_SRC_XIAOMI = "xiaomi";
    private static final String PUSH_SRC_HUAWEI = "huawei";

    /**
     * Shared listener that only reacts to event type 3; a null event or any other type does
     * nothing.
     */
    public static final PushEventListener pushEventListener = new PushEventListener() {

        @Override
        public void onPushEvent(PushEvent pushEvent) {
            if (pushEvent == null) return;

            switch (pushEvent.type) {
                case 3:
                    // This restarts with id 0, the id the Getui handler is registered under, and
                    // only when the device is a Huawei ROM (7) and the event is not silent.
                    if (RomUtil.getRomType() == 7 && !pushEvent.silent) {
                        PushRouter.startDefault(pushEvent.context);
                    }
                    break;
            }
        }
    };

    /**
     * Both start calls come after all three registerChannel calls, so every channel id already has
     * its callback when the router is started.
     */
    public static void initPush(Context context) {
        // 注册各 push 渠道的回调
        registerGetuiCallback();
        registerXiaomiCallback();
        registerHuaweiCallback();

        // On a Huawei ROM (7) with the Huawei switch off, the service is started with id 0 (Getui).
        // Otherwise the default start is used.
        if (RomUtil.getRomType() == 7
                && !ConfigManager.getInstance().isHWPushOpen()) { // 华为推送服务开关
            PushRouter.startDefault(context);
        } else {
            PushRouter.start(context);
        }
    }

    private static void registerGetuiCallback() {
        // Channel id 0 handler: messages go through PushNotifier.handleNotification, and any
        // throwable from parsing, reporting or handling is caught and logged only when
        // UranusConfig.debug is set.
        PushRouter.registerChannel(0, new PushCallback() {
            @Override
            public void onMessage(String msg) {
                try {
                    if (UranusConfig.debug) {
                        Log.i("tom", "[BBPushManager] getui handleMsg: " + msg);
                    }
                    // A null parse result makes the next line throw, which the catch below
                    // absorbs, so a malformed message produces no notification and no analytics
                    // event.
                    NotificationModel model = JsonUtil2.fromJson5(msg, NotificationModel.class);
                    model.mPushType = PUSH_SRC_GETUI;
                    // The "push" event is sent before handleNotification runs, so it is counted
                    // even when the marketing cap in PushNotifier later drops the message.
                    reportPushReceived(model, "push");
                    PushNotifier.handleNotification(AppHelper.getApplication(), model);
                } catch (Throwable t) {
                    if (UranusConfig.debug) {
                        Log.i("tom", t.getMessage(), t);
                    }
                }
            }

            @Override
            public void onToken(String token) {
                if (UranusConfig.debug) {
                    Log.i("tom", "[BBPushManager] getui handleToken: " + token);
                }
                // Tokens are not uploaded directly; uploadToken compares with the cached
                // "gt_token" value first.
                uploadToken(token, PUSH_SRC_GETUI);
            }
        });
    }

    private static void registerXiaomiCallback() {
        // Channel id 1 handler treats a message as already shown and tapped: it reports "push",
        // "push_show" and a click, then opens the target screen at once instead of scheduling a
        // notification. Failures are swallowed without any logging.
        PushRouter.registerChannel(1, new PushCallback() {
            @Override
            public void onMessage(String msg) {
                try {
                    if (UranusConfig.debug) {
                        Log.i("tom", "[BBPushManager] xiaomi handleMsg: " + msg);
                    }
                    NotificationModel model = JsonUtil2.fromJson5(msg, NotificationModel.class);
                    model.mPushType = PUSH_SRC_XIAOMI;
                    reportPushReceived(model, "push");
                    reportPushReceived(model, "push_show");
                    reportPushClicked(model);
                    PushNotifier.openNotificationTarget(model);
                } catch (Throwable t) {
                }
            }

            @Override
            public void onToken(String token) {
                if (UranusConfig.debug) {
                    Log.i("tom", "[BBPushManager] xiaomi handleToken: " + token);
                }
                uploadToken(token, PUSH_SRC_XIAOMI);
            }
        });
    }

    private static void registerHuaweiCallback() {
        // Channel id 7 handler: both messages and tokens are ignored while ConfigManager reports
        // the Huawei switch as off. Messages use handleNotificationCompat rather than
        // handleNotification.
        PushRouter.registerChannel(7, new PushCallback() {
            @Override
            public void onMessage(String msg) {
                try {
                    Log.i("tom", "[BBPushManager] huawei handleMsg: " + msg);

                    // The switch is read on every message, so a config change applies without
                    // registering the channel again.
                    if (ConfigManager.getInstance().isHWPushOpen()){

                        NotificationModel model = JsonUtil2.fromJson5(msg, NotificationModel.class);
                        model.mPushType = PUSH_SRC_HUAWEI;
                        reportPushReceived(model, "push");
                        PushNotifier.handleNotificationCompat(AppHelper.getApplication(), model);
                    }
                } catch (Throwable t) {
                }
            }

            @Override
            public void onToken(String token) {
                if (UranusConfig.debug) {
                    Log.i("tom", "[BBPushManager] huawei handleToken: " + token);
                }
                if (ConfigManager.getInstance().isHWPushOpen()){
                    uploadToken(token, PUSH_SRC_HUAWEI);
                }


            }
        });
    }

    /**
     * 上报推送接收事件
     */
    private static void reportPushReceived(NotificationModel model, String eventName) {
        // Shared by all three channels; eventName selects the analytics event, while the five
        // fields come straight from the model and may be null, which HashMap accepts.
        Map<String, Object> map = new HashMap<>();
        map.put("target", model.target);
        map.put("push_id", model.mPushId);
        map.put("title", model.title);
        map.put("type", model.mPushType);
        map.put("desc", model.desc);
        AnalyseManager.getInstance().trackEvent(eventName, map);
    }

    /**
     * 上报点击推送事件
     */
    private static void reportPushClicked(NotificationModel model) {
        // Same five fields as reportPushReceived plus a fixed "e_name", sent under "event_click";
        // only the channel id 1 handler calls it.
        Map<String, Object> map = new HashMap<>();
        map.put("target", model.target);
        map.put("push_id", model.mPushId);
        map.put("title", model.title);
        map.put("type", model.mPushType);
        map.put("desc", model.desc);
        map.put("e_name", "push点击");
        AnalyseManager.getInstance().trackEvent("event_click", map);
    }

    /**
     * The close flag is stored before the router is turned off, so code reading isPushEnabled sees
     * push as off from this point; the server is then told enabled=false for the current token.
     */
    public static void disablePush(Context context) {
        PrefUtils.setPushClose(context, true);
        PushRouter.turnOffPush(context);
        syncPushToken(context, false);
        ToastUtils.showToast("已经解除推送");
    }

    /**
     * The flag is cleared before the check on the next line, so the check reads the new value and
     * the router is turned off and started again to restart delivery.
     */
    public static void enablePush(Context context) {
        PrefUtils.setPushClose(context, false);
        if (isPushEnabled(context)) {
            PushRouter.turnOffPush(context);
            PushRouter.start(context);
        }

        syncPushToken(context, true);
        ToastUtils.showToast("已打开推送通知");
    }

    /**
     * The token source follows PushRouter.selectChannel: 0 sends it as "getui", 1 as "xiaomi", and
     * any other id, such as 7, sends nothing. An empty token is skipped inside sendPushToken.
     */
    public static void syncPushToken(Context context, boolean enable) {
        String token = PushRouter.getRegistrationId(context);
        int type = PushRouter.selectChannel();

        if (type == 0) {
            sendPushToken(PUSH_SRC_GETUI, token, enable);
        } else if (type == 1) {
            sendPushToken(PUSH_SRC_XIAOMI, token, enable);
        }
    }

    /**
     * Does nothing while push is closed. When open, enable chooses bindAlias or unbindAlias with
     * the same alias value.
     */
    public static void syncPushAlias(Context context, boolean enable) {
        if (isPushEnabled(context)) {
            MinebexUserInfo userInfo = UserManager.getUser();
            String alias = null;
            // A missing user or uid 0 leaves alias null, and that null is still passed to
            // bindAlias or unbindAlias.
            if (userInfo != null && userInfo.mUId != 0) {
                // 别名为加盐后的用户 id 的 md5
                alias = SecurityUtils.md5("ALIAS_SALT_PREFIX" + SecurityUtils.md5(String.valueOf(userInfo.mUId), true)
                        + "ALIAS_SALT_SUFFIX", true);
            }

            if (enable) {
                PushRouter.bindAlias(context, alias);
            } else {
                PushRouter.unbindAlias(context, alias);
            }
        }
    }

    @Deprecated
    public static void legacyAlias(Context context, String alias) {
    }

    /**
     * Inverse of the stored close flag; both enablePush and syncPushAlias depend on it.
     */
    private static boolean isPushEnabled(Context context) {
        return !PrefUtils.isPushClose(context);
    }

    /**
     * A null or empty token returns at once. Otherwise one request runs on the app executor; a
     * failure is only printed, and unlike uploadToken no cached token is written.
     */
    private static void sendPushToken(final String source, final String token, final boolean enabled) {
        if (!TextUtils.isEmpty(token)) {
            AppHelper.getApplication().getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        new PushTokenRequest(source, token, enabled).execute();
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Keys "gt_token", "xm_token" and "hw_token" hold the last token the server accepted for each
     * source. A token equal to the cached value is not sent again, and the cache is written only
     * when result.success is true, so a failed upload is retried the next time the same token
     * arrives. An unrecognised source uploads nothing.
     */
    private static void uploadToken(final String token, final String src) {
        Context context = AppHelper.getApplication();

        if (PUSH_SRC_GETUI.equals(src)) {
            if (!TextUtils.equals(token, PrefUtils.getString(context, "gt_token"))) {
                AppHelper.getApplication().getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The enabled flag is read on the worker thread when the task runs,
                            // not when the token arrived, so a disablePush in between is
                            // reflected.
                            CommonData result = new PushTokenRequest(src, token, !PrefUtils.isPushClose(AppHelper.getApplication())).execute();
                            if (result.success) {
                                PrefUtils.setString(AppHelper.getApplication(), "gt_token", token);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else if (PUSH_SRC_XIAOMI.equals(src)) {
            if (!TextUtils.equals(token, PrefUtils.getString(context, "xm_token"))) {
                AppHelper.getApplication().getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CommonData result = new PushTokenRequest(src, token, !PrefUtils.isPushClose(AppHelper.getApplication())).execute();
                            if (result.success) {
                                PrefUtils.setString(AppHelper.getApplication(), "xm_token", token);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else if (PUSH_SRC_HUAWEI.equals(src)) {
            if (!TextUtils.equals(token, PrefUtils.getString(context, "hw_token"))) {
                AppHelper.getApplication().getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CommonData result = new PushTokenRequest(src, token, !PrefUtils.isPushClose(AppHelper.getApplication())).execute();
                            if (result.success) {
                                PrefUtils.setString(AppHelper.getApplication(), "hw_token", token);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        // Runs on every token callback, whether or not an upload was queued, so the market tag is
        // set again even when the token is unchanged.
        setMarket(AppHelper.getApplication(), DeviceInfo.getMarket());
    }

    /**
     * The market string goes to the router as a tag; uploadToken passes DeviceInfo.getMarket().
     */
    public static void setMarket(Context context, String market) {
        PushRouter.setTag(context, market);
    }

    /**
     * Callback type of the shared pushEventListener field; one PushEvent is delivered per call.
     */
    public interface PushEventListener {
        void onPushEvent(PushEvent pushEvent);
    }

}
