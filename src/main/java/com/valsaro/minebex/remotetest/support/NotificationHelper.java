/*
 * Builds one notification template at construction and reposts it under a fixed id each time
 * updateContent sets a new title and text, so each update replaces the previous notification
 * instead of adding another. The template uses the app icon as both the large and small icon,
 * maximum priority, and a broadcast PendingIntent that wraps an empty Intent.
 */
package com.valsaro.minebex.remotetest.support;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.valsaro.minebex.utils.AppUtils3;

public final class NotificationHelper {

    public NotificationManager manager;
    private Notification notification;
    private Context context;
    private NotificationCompat.Builder builder;

    public NotificationHelper(Context context) {
        this.context = context;
        manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Request code for the PendingIntent; FLAG_UPDATE_CURRENT keeps a matching pending intent
        // and updates its extras.
        int notificationID = 1;
        Intent intent = new Intent();
        PendingIntent p = PendingIntent.getBroadcast(this.context,
                notificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Resources appR = context.getResources();
        builder = new NotificationCompat.Builder(context, "WS_NOTIFICATION_CHANNEL_ID")
                .setContentIntent(p)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MAX)
                .setLargeIcon(BitmapFactory.decodeResource(appR, AppUtils3.getIconResId(context)))
                .setSmallIcon(AppUtils3.getIconResId(context));
    }

    public final void updateContent(String title, String content) {
        builder.setContentTitle(title);
        builder.setContentText(content);
        postNotification();
    }

    private void postNotification() {
        notification = builder.build();
        manager.notify(4132, notification);
    }
}
