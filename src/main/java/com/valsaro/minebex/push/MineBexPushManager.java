/*
 * Controls two push clients side by side, the XGPushManager SDK and the GeTui PushManager, from
 * one stored on/off preference. init, openPush and closePush read or flip that preference, then
 * register, turn on or turn off each client, and updatePushAllowed reports the new state with the
 * GeTui client id to the server on the app executor. Token and alias calls arrive later:
 * onTokenReceived uploads a changed GeTui token and sets a channel tag, and bindUserAlias links or
 * unlinks a hashed user id. registerXinGe with setTag also plants two daily alarms that fire
 * RegisterXgReceiver.
 */
package com.valsaro.minebex.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import java.util.Calendar;

/**
 *
 * 推送管理类 负责接收管理推送消息以及处理相关设置
 */
public class MineBexPushManager {

    /**
     * Written only by the alias-bind success callback in bindUserAlias, so it stays null until
     * that callback has run; it then holds the callback data as a string.
     */
    public static String deviceToken;

    /**
     * 根据推送开关状态初始化相关Push Service
     */
    public static void init(Context context) {
        // Both clients start only when the preference allows it; passing false keeps this path
        // from setting tags or scheduling the daily alarms.
        initGeTui(context);
        registerXinGe(context,false);
    }

    /**
     * start XinGe register
     * @param context
     * @param setTag 是否初始化setTag
     */
    public static void registerXinGe(Context context,boolean setTag) {
        // When push is disabled the else branch unregisters instead, so calling this after the
        // preference changes brings the XG client in line with it.
        if(isPushEnabled(context)){
            XGPushManager.registerPush(context.getApplicationContext());
            try {
                // A failure to start the service is reported as an analytics event rather than
                // thrown, so tag setting and alarm scheduling below still run.
                context.startService(new Intent(context,XGPushService.class));
            }catch(Exception e){
                AnalyticsUtils.onEventWithLabel("kCustomException","BBPushManager_ start service"+e.getMessage());
            }

            if (setTag) {
                // A version code of 34 or more passes both checks and gets both tags.
                if(DeviceInfo2.getVersionCode(context) > 12){
                    XGPushManager.setTag(context.getApplicationContext(), "category");
                }
                if(DeviceInfo2.getVersionCode(context) >= 34){
                    XGPushManager.setTag(context.getApplicationContext(), "oversea");
                }

                //每天13:00和20:00重新注册一次推送
                scheduleReRegister();
            }
        }else{
            XGPushManager.unregisterPush(context.getApplicationContext());
        }
    }

    /**
     * initial GeTui client
     * @param context
     */
    public static void initGeTui(Context context){
        //推送开关打开 用户初始化 getui
        if(isPushEnabled(context)){
            // Does nothing when push is disabled; openPush calls initialize again after turnOnPush
            // to cover the re-enable case.
            PushManager.getInstance().initialize(context.getApplicationContext());
        }
    }

    /**
     * 关闭推送通知
     */
    public static void closePush(Context context) {
        // The preference is written first so later isPushEnabled checks see the disabled state;
        // the server is then told isAllow false along with the GeTui client id.
        PrefUtils.setPushDisabled(context,true);
        XGPushManager.unregisterPush(context.getApplicationContext());
        PushManager.getInstance().turnOffPush(context.getApplicationContext());
        updatePushAllowed(context, false);
        ToastUtils.show("已经解除推送");
    }

    /**
     * 打开推送通知
     */
    public static void openPush(Context context){
        // Clearing the flag before registerXinGe and the check below is what lets both clients
        // come back on; with the flag still set both would see push as disabled.
        PrefUtils.setPushDisabled(context,false);
        // tpush
        registerXinGe(context,false);
        //getui
        if(isPushEnabled(context)){
            PushManager.getInstance().turnOnPush(context.getApplicationContext());
            PushManager.getInstance().initialize(context.getApplicationContext());
        }
        updatePushAllowed(context, true);
        ToastUtils.show("已打开推送通知");
    }


    /**
     * 将推送开关同步到服务器
     */
    public static void updatePushAllowed(final Context context, final boolean isAllow) {
        // For the "all" type only the GeTui id is sent, since uploadClientToken handles no other
        // client.
        uploadClientToken(context, isAllow, "all");
    }
        /**
         * 上传个推token及推送开关到API Server
         *
         * @param isAllow 是否允许推送
         * @param type 注册类型
         */
    public static void uploadClientToken(final Context context, final boolean isAllow, final String type) {

        // Types other than "all" or "getui" send nothing; an empty client id is dropped later in
        // sendToken.
        if (("all".equals(type) || "getui".equals(type))) {
            String gtToken = PushManager.getInstance().getClientid(context.getApplicationContext());
            sendToken("getui", gtToken, isAllow);
        }
    }


    /**
     * 接收推送时，进行用户相关信息的打通，用来管理用户的推送
     *
     * @param isSilent true绑定用户别名，false解除绑定
     */
    public static void bindUserAlias(final Context context, boolean isSilent) {
        if (isPushEnabled(context)) {
            MinebexUserInfo info = AccountManager.getUserInfo();
            String uid = null;
            if (info != null && info.mUId != 0) {
                // The alias is an MD5 of the salted MD5 of the numeric user id, so the raw id is
                // not used as the alias; with no user info or an id of 0 it stays null.
                uid = SecurityUtils.md5("ALIAS_SALT_PREFIX" + SecurityUtils.md5(String.valueOf(info.mUId), true)
                        + "ALIAS_SALT_SUFFIX", true);
            }
            if (isSilent) {
                if (TextUtils.isEmpty(uid)) {
                    // With no usable alias the XG client registers without one, and the GeTui
                    // alias bind is skipped.
                    XGPushManager.registerPush(MineBexApplication.getInstance().getApplicationContext());
                } else {

                    final String boundAlias = uid;
                    XGPushManager.registerPush(MineBexApplication.getInstance().getApplicationContext(), uid,
                            new XGIOperateCallback() {
                                @Override
                                public void onSuccess(Object data, int flag) {
                                    LogUtils.debug("TPush", "注册成功，设备token为：" + data);
                                    LogUtils.debug("TPush", "注册成功，别名为：" + boundAlias);
                                    deviceToken = data.toString();
                                }

                                @Override
                                public void onFail(Object data, int errCode, String msg) {
                                    LogUtils.debug("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                                }
                            });

                    // The GeTui bind runs right after the XG call without waiting for its
                    // callback, and its boolean result is only logged.
                    if (PushManager.getInstance().bindAlias(context.getApplicationContext(), uid)) {
                        LogUtils.debug("TPush", "GeTui绑定成功，别名为：" + uid);
                    }
                }

            } else {
                // Registering with "*" is the unbind path here; the callbacks log the outcome as
                // an unbind.
                XGPushManager.registerPush(MineBexApplication.getInstance().getApplicationContext(), "*",
                        new XGIOperateCallback() {

                            @Override
                            public void onSuccess(Object data, int flag) {
                                LogUtils.debug("TPush", "解除成功，设备token为：" + data);
                            }

                            @Override
                            public void onFail(Object data, int errCode, String msg) {
                                LogUtils.debug("TPush", "解除失败，错误码：" + errCode + ",错误信息：" + msg);
                            }
                        });

                // GeTui unbinding needs the same hashed alias, so it is skipped when there is no
                // signed-in user id.
                if (!TextUtils.isEmpty(uid)) {
                    if (PushManager.getInstance().unBindAlias(context.getApplicationContext(), uid, true)) {
                        LogUtils.debug("TPush", "GeTui解除成功");
                    }
                }
            }
        }
    }

    /**
     * 收到新的个推token时上传到服务器，并设置标签
     *
     * @param type 注册类型
     */
    public static void onTokenReceived(final Context context,final String token, final String type) {
        LogUtils.debug("BBPushManager","token : "+token);

        // Upload happens only when the token differs from the saved "gt_token"; because the token
        // is saved only after a successful response, a failed upload is retried the next time the
        // same token arrives.
        if (("all".equals(type) || "getui".equals(type)) && !TextUtils.equals(token, PrefUtils.getString(MineBexApplication.getInstance(), "gt_token"))) {
            MineBexApplication.getInstance().getExecutorService().execute(new Runnable() {
                public void run() {
                    try {
                        // The preference is read when the runnable executes, so the server gets
                        // the switch state as it stands when the request is built.
                        PushTokenRequest tokenRequest = new PushTokenRequest("getui", token, !PrefUtils.isPushDisabled(MineBexApplication.getInstance()));
                        CommonData data = tokenRequest.execute();
                        if (data.success) {
                            PrefUtils.putString(MineBexApplication.getInstance(), "gt_token", token);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Runs for every type and token, even when no upload was made, tagging the device with the
        // build channel.
        addTagForType(context, DeviceInfo2.getChannel(),type);
    }

    /**
     * add XinGe tag
     * @param context
     */
    public static void addTag(Context context, String tagName) {
        addTagForType(context,tagName,"all");
    }
    /**
     * add tag
     * @param context
     * @param tagName
     * @param type
     */
    public static void addTagForType(Context context, String tagName, String type) {
        // The XG tag is set for "all" or "xinge"; addTag always passes "all".
        if (("all".equals(type) || "xinge".equals(type))) {
            XGPushManager.setTag(context.getApplicationContext(), tagName);
        }
        if (("all".equals(type) || "xinge".equals(type))) {//GeTui set tag
            Tag itag = new Tag();
            itag.setName(tagName);
            // setTag returns a status code: 0 logs success, 20001 logs the too-many-tags message,
            // and any other value logs a generic failure.
            int i = PushManager.getInstance().setTag(context.getApplicationContext(), new Tag[]{itag});
            String msg;
            switch (i) {
                case 0:
                    msg = "设置标签成功";
                    break;
                case 20001:
                    msg = "设置标签失败，tag数量过大";
                    break;
                default:
                    msg = "设置标签失败，setTag异常";
                    break;
            }
            LogUtils.debug("GeTuiPushReceiver", msg);
        }
    }

    /**
     * delete XinGe tag
     * @param context
     */
    public static void deleteTag(Context context, String tagName) {
        deleteTagForType(context,tagName,"all");
    }
    /**
     *delete tag
     * @param context
     * @param tagName
     * @param type
     */
    public static void deleteTagForType(Context context, String tagName, String type) {
        if (("all".equals(type) || "xinge".equals(type))) {
            // Only the XG client has its tag removed; the GeTui tag set in addTagForType is left
            // in place.
            XGPushManager.deleteTag(context.getApplicationContext(), tagName);
        }
    }

    /**
     * 每天13:00和20:00定时重新注册信鸽
     */
    private static void scheduleReRegister() {
        // The first alarm targets the next 13:00: at 15:00 the day is advanced, giving tomorrow
        // 13:00, while at 09:00 it stays today.
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        if(hour >= 13){
            c.add(Calendar.DAY_OF_MONTH , 1);
        }
        c.set(Calendar.HOUR_OF_DAY, 13);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);

        AlarmManager am = (AlarmManager) MineBexApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        Intent xgmIntent = new Intent(MineBexApplication.getInstance(), RegisterXgReceiver.class);
        // Distinct request codes keep the two alarms as separate PendingIntents; reusing the same
        // code with FLAG_UPDATE_CURRENT means repeated calls replace each alarm rather than add
        // more.
        PendingIntent xgpi = PendingIntent.getBroadcast(MineBexApplication.getInstance(), 10086, xgmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Repeats every 24 hours with RTC_WAKEUP, so the device is woken to deliver the broadcast
        // to RegisterXgReceiver.
        am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), 24 * 60 * 60 * 1000, xgpi);

        Calendar c2 = Calendar.getInstance();
        int hour2 = c2.get(Calendar.HOUR_OF_DAY);
        // The same Calendar is reused, so this step undoes the earlier day shift when the current
        // hour is 13 to 19: at 15:00 the second alarm becomes today 20:00, at 21:00 it stays
        // tomorrow 20:00, and at 09:00 it is today 20:00.
        if(hour2 < 20 && hour2 >= 13){//13点到20点之间上面已加一天，20点的提醒仍在今天
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        c.set(Calendar.HOUR_OF_DAY, 20);
        Intent xgmIntent2 = new Intent(MineBexApplication.getInstance(), RegisterXgReceiver.class);
        PendingIntent xgpi2 = PendingIntent.getBroadcast(MineBexApplication.getInstance(), 10087, xgmIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
        am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), 24 * 60 * 60 * 1000, xgpi2);
    }

    /**
     * function:send token to server
     *
     * @param type
     * @param token
     */
    private static void sendToken(final String type, final String token, final boolean isAllow) {

        // Empty or null tokens are never sent; the request runs on the app executor and any
        // exception is printed and dropped, so callers get no success or failure signal.
        if (!TextUtils.isEmpty(token)) {
            MineBexApplication.getInstance().getExecutorService().execute(new Runnable() {
                public void run() {
                    try {
                        new PushTokenRequest(type, token, isAllow).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 是否打开推送
     * @param context
     * @return
     */
    private static boolean isPushEnabled(Context context){
        // Push counts as enabled whenever the stored disabled flag is not set, which closePush
        // sets and openPush clears.
        return !PrefUtils.isPushDisabled(context);
    }




}
