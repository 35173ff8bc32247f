/*
 * Shows the unpaid-order notification on the main thread from the fields captured by
 * BadgeCheckRunnable; any exception is discarded, so a failure simply shows nothing.
 */
package com.valsaro.minebex.utils.alarmmannager.notification;

import com.valsaro.minebex.utils.NotificationHelper;

final class DeferredNotifyRunnable implements Runnable {
    private BadgeCheckRunnable owner;

    DeferredNotifyRunnable(BadgeCheckRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            new NotificationHelper(this.owner.context, 1)
                    .showRemoteNotification(this.owner.intent, this.owner.title, this.owner.desc, this.owner.appIconResId, this.owner.bitmap, null);
        } catch (Exception e) {
        }
    }
}
