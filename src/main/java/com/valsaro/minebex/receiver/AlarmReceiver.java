/*
 * Receives the broadcast sent when an alarm time is reached, takes the notification model out of
 * the intent and passes it to a static listener. By default the listener shows it as a push
 * notification, and setHandler replaces it for every receiver instance.
 */
package com.valsaro.minebex.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.utils.alarmmannager.alarm.PushNotificationInvoke;

/**
 * 描述：监听alarmManager执行时间到的action广播
 */
public class AlarmReceiver extends BroadcastReceiver {
    public static boolean enabled = false;

    public interface NotificationListener {
         void onNotification(NotificationModel notification);
    }

    private static NotificationListener listener = new NotificationListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onNotification(NotificationModel notification) {
            PushNotificationInvoke.showPushNotification(notification);
        }
    };
    private final String tag = "AlarmReceiver";

    /**
     * The field is static, so the new handler serves all later broadcasts; a null handler makes
     * onReceive throw, which its catch absorbs.
     */
    public static void setHandler(NotificationListener handler) {
        listener = handler;
    }

    public AlarmReceiver() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onReceive(Context context, Intent intent) {
        try {
            // Expects a bundle under "data" holding the model under "notification_data"; a missing
            // bundle throws and is caught below, while a missing model reaches the listener as
            // null.
            Bundle b = intent.getBundleExtra("data");
            NotificationModel data = b.getParcelable("notification_data");
            listener.onNotification(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
