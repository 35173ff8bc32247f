/*
 * Builds and posts local notifications on the "default" channel through one
 * NotificationCompat.Builder kept per instance. buildNotification fills the shared fields: title,
 * optional title color, text, icons, ticker, timestamp, priority and sound/vibration/light
 * defaults. Each show method calls it with fixed flags, then adds a style or custom RemoteViews
 * and calls notify. Every post uses this instance's notificationId, so a later post replaces the
 * earlier one. On Android O and later, the first instance also creates the "default" channel.
 */
package com.valsaro.minebex.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.valsaro.minebex.base.R;

public final class NotificationHelper {

    /**
     * Reused across calls and never reset, so settings accumulate. For example, a BigTextStyle or
     * RemoteViews set by one show method is still applied on later posts from the same instance.
     */
    public NotificationCompat.Builder builder;

    public NotificationManager notificationManager;
    public Context context;
    /**
     * Stays 0 with the one-argument constructor.
     */
    private int notificationId;

    /**
     * Static, so the channel is created at most once per process; later instances skip creation.
     */
    private static NotificationChannel defaultChannel;

    public NotificationHelper(Context context, int notificationId) {
        this(context);
        this.notificationId = notificationId;
    }

    public NotificationHelper(Context context) {
        this.notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id "default" matches the channel created below for O and later.
        this.builder = new NotificationCompat.Builder(context, "default");
        this.context = context;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (defaultChannel == null) {
                NotificationChannel channel =
                        new NotificationChannel(
                                "default", "默认", NotificationManager.IMPORTANCE_DEFAULT);
                this.notificationManager.createNotificationChannel(channel);
                defaultChannel = channel;
            }
        }
    }

    public final void buildNotification(
            PendingIntent contentIntent,
            String contentTitle,
            Integer contentTitleColor,
            String content,
            int smallIcon,
            Bitmap largeIcon,
            String tickerText,
            boolean playSound,
            boolean autoCancel,
            boolean isLight) {
        // Builds a bitmask. For example, playSound=true, autoCancel=true and isLight=false give
        // DEFAULT_SOUND | DEFAULT_VIBRATE.
        int defaults = playSound ? Notification.DEFAULT_SOUND : 0;
        builder.setContentIntent(contentIntent);
        if (contentTitleColor != null) {
            SpannableString titstring = new SpannableString(contentTitle);
            ForegroundColorSpan span = new ForegroundColorSpan(contentTitleColor);
            // The span covers the whole title. contentTitle must be non-null whenever a color is
            // given.
            titstring.setSpan(span, 0, contentTitle.length(), 33);
            builder.setContentTitle(titstring);
        } else {
            builder.setContentTitle(contentTitle);
        }
        builder.setContentText(content);
        // On API 21 and later the smallIcon argument is ignored for the status-bar icon; see
        // getSmallIconRes.
        builder.setSmallIcon(getSmallIconRes(smallIcon));
        if (largeIcon != null) {
            builder.setLargeIcon(scaleBitmap(largeIcon));
        } else {
            // Without a large icon, the smallIcon resource passed in is decoded and scaled, even
            // on API 21 and later, where the status-bar icon is replaced.
            builder.setLargeIcon(decodeScaledIcon(smallIcon));
        }
        if (tickerText != null) builder.setTicker(tickerText);
        builder.setWhen(System.currentTimeMillis());
        // Auto-cancel is always on; the autoCancel parameter only controls whether vibration is
        // added to the defaults.
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        if (autoCancel) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (isLight) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }
        builder.setDefaults(defaults);
    }

    public final void showNotification(
            PendingIntent contentIntent,
            String contentTitle,
            Integer contentTitleColor,
            String content,
            int smallIcon,
            Bitmap largeIcon,
            String tickerText) {
        // These fixed flags turn on sound and vibration and turn off lights.
        buildNotification(
                contentIntent,
                contentTitle,
                contentTitleColor,
                content,
                smallIcon,
                largeIcon,
                tickerText,
                true,
                true,
                false);
        Notification notify = this.builder.build();
        // setShowWhen(false) runs after build(), so it doesn't affect this notification, only
        // later builds from this builder.
        this.builder.setShowWhen(false);
        notify(notify);
    }

    public final void showBigTextNotification(
            PendingIntent contentIntent,
            String contentTitle,
            Integer contentTitleColor,
            String content,
            int smallIcon,
            Bitmap largeIcon,
            String tickerText) {
        buildNotification(
                contentIntent,
                contentTitle,
                contentTitleColor,
                content,
                smallIcon,
                largeIcon,
                tickerText,
                true,
                true,
                false);
        // The style is set after buildNotification and before build so that the expanded view
        // shows the full content text.
        this.builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));
        notify(this.builder.build());
    }

    private static int getSmallIconRes(int smallIcon) {
        // The version check uses the literal 21, the same threshold as LOLLIPOP.
        return Build.VERSION.SDK_INT >= 21 ? R.drawable.minebex_logo_red : smallIcon;
    }

    public final void showRemoteNotification(
            PendingIntent contentIntent,
            String contentTitle,
            String content,
            int smallIcon,
            Bitmap largeIcon,
            String when) {

        // A null title color and ticker mean a plain title and no ticker text.
        buildNotification(
                contentIntent,
                contentTitle,
                null,
                content,
                smallIcon,
                largeIcon,
                null,
                true,
                true,
                false);
        RemoteViews view =
                new RemoteViews(this.context.getPackageName(), R.layout.notification_remote_layout);
        if (largeIcon != null) {
            // The custom view gets the unscaled bitmap, while the builder's large icon received
            // the 96x96 copy.
            view.setImageViewBitmap(R.id.image, largeIcon);
        } else {
            view.setImageViewResource(R.id.image, smallIcon);
        }
        view.setTextViewText(R.id.title, contentTitle);
        view.setTextViewText(R.id.text, content);
        // The R.id.when view is left as the layout defines it when when is null.
        if (when != null) view.setTextViewText(R.id.when, when);
        this.builder.setContent(view);
        notify(this.builder.build());
    }

    private static Bitmap scaleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix m = new Matrix();
        // Scales each axis on its own to 96x96 pixels, ignoring aspect ratio. For example, 192x144
        // uses factors 0.5 and 0.667.
        m.postScale(96.0F / width, 96.0F / height);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
    }

    private Bitmap decodeScaledIcon(int icon) {
        // Decodes at the resource's density, then applies the same 96x96 scaling as scaleBitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), icon);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix m = new Matrix();
        m.postScale(96.0F / width, 96.0F / height);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
    }

    public final void notify(Notification notification) {
        // Posts under this instance's id, replacing any notification already shown with that id.
        this.notificationManager.notify(this.notificationId, notification);
    }
}
