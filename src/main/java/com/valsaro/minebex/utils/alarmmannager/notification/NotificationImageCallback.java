package com.valsaro.minebex.utils.alarmmannager.notification;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;

import com.valsaro.minebex.imageloader.ImageViewCallback;
import com.valsaro.minebex.model.NotificationModel;

/**
 * Receives the big image of a notification and then shows the notification with it. Only a
 * Bitmap result shows the notification; a failed load or any other result shows nothing.
 */
public final class NotificationImageCallback implements ImageViewCallback {
    private final Application application;
    private final NotificationModel notificationModel;

    public NotificationImageCallback(Application application, NotificationModel notificationModel) {
        this.application = application;
        this.notificationModel = notificationModel;
    }

    @Override
    public final void display(View view, String url, Object loadSource) {
        if (loadSource instanceof Bitmap) {
            NotificationIntentFactory.showNotification(application, notificationModel, (Bitmap) loadSource);
        }
    }

    @Override
    public final void displayUrl(View view, String url, String placeholder) {
    }

    @Override
    public final void clear(View view) {
    }
}
