/*
 * Registers the device for push and reports push events. registerPush clears the closed flag and
 * restarts the push router. It then uploads the router's registration id on a background thread,
 * tagged with the name of the channel the router selected. reportPushEvent sends a notification's
 * fields to analytics under an event name the caller chooses, and flushes the logs.
 */
package com.valsaro.minebex.push;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.android.uranus.PushRouter;
import com.valsaro.minebex.core.AppExecutors;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public final class PushManager2 extends PushSettings {

    public static PushHandler handler;


    public static void reportPushEvent(NotificationModel target, String event) {

        Map<String, Object> args = new HashMap<>();
        args.put("target", target.target);
        args.put("push_id", target.mPushId);
        args.put("title", target.title);
        args.put("type", target.mPushType);
        args.put("desc", target.desc);
        AnalyseManager.getAnalyser().trackEvent(event, args);
        ((AnalyseManager) AnalyseManager.getAnalyser()).flushLogs();
    }

    public static void registerPush(final Context context,final boolean showToast){
        PreferenceUtils.setPushClosed(context, false);
        boolean isEnabled = isPushEnabled(context);

        // The router is turned off before start so that registration begins again on each call.
        if (isEnabled){
            PushRouter.turnOffPush(context);
            PushRouter.start(context);
        }
        //  0 个推,1 为小米推送， 4 信鸽
        String token = PushRouter.getRegistrationId(context);
        // Channel codes 0, 1 and 4 map to the source names getui, xiaomi and xinge_new; any other
        // code uploads nothing.
        int port = PushRouter.selectChannel();
        if (port == 0) {
            uploadPushToken("getui", token, true);
        } else if (port == 1) {
            uploadPushToken("xiaomi", token, true);
        } else if (port == 4) {
            uploadPushToken("xinge_new", token, true);
        }
        if (showToast) {
            ToastUtils.showShortToast("已打开推送通知");
        }
    }

    /**
     * A null or empty token skips the upload. Otherwise the request runs on the shared executor,
     * always marked as enabled, and any failure is only printed.
     */
    private static void uploadPushToken(final String pushSrc, final String token, final boolean isOpen) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        AppExecutors.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    new PushTokenRequest(pushSrc,token,isOpen).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
}
