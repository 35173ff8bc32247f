package com.valsaro.minebex.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.model.PushNotification;
import com.valsaro.minebex.receiver.AlarmReceiver;

/**
 * Schedules the local unpaid-order reminder. The alarm is told apart by its request code and its
 * data uri; when it fires, AlarmReceiver gets the notification, as the NotificationModel it reads,
 * from the "data" bundle under "notification_data".
 */
public class UnpaidNotifier {

    private static PendingIntent getPendingIntent(int requestCode, String uri, Bundle data, int flag) {
        Context context = AppHelper.getApplication();
        Intent i = new Intent(context, AlarmReceiver.class);
        i.setData(Uri.parse(uri));
        if (data != null) {
            i.putExtra("data", data);
        }
        return PendingIntent.getBroadcast(context, requestCode, i, flag | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Shows the notification delayMillis from now; a reminder already pending under the same
     * request code and uri is replaced.
     */
    public static void schedule(int requestCode, String uri, PushNotification notification, long delayMillis) {
        NotificationModel model = new NotificationModel();
        model.type = notification.type;
        model.title = notification.title;
        model.desc = notification.desc;
        model.target = notification.target;
        model.data = notification.data;
        model.source = notification.source;
        Bundle bundle = new Bundle();
        bundle.putParcelable("notification_data", model);
        PendingIntent pendingIntent = getPendingIntent(requestCode, uri, bundle, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) AppHelper.getApplication().getSystemService(Context.ALARM_SERVICE);
        alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, pendingIntent);
    }

    public static boolean isScheduled(int requestCode, String uri) {
        return getPendingIntent(requestCode, uri, null, PendingIntent.FLAG_NO_CREATE) != null;
    }

    public static void cancel(int requestCode, String uri) {
        PendingIntent pendingIntent = getPendingIntent(requestCode, uri, null, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            AlarmManager alarm = (AlarmManager) AppHelper.getApplication().getSystemService(Context.ALARM_SERVICE);
            alarm.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }
}
