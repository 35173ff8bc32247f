/*
 * Checks for unpaid orders on a background executor and, if any are waiting, shows the
 * unpaid-order notification on the main thread; otherwise it cancels the alarm with request code
 * 1.
 */
package com.valsaro.minebex.utils.alarmmannager.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.model.net.request.GetOrderBadgeRequest;
import com.valsaro.minebex.utils.BadgeManager;

//未支付订单通知
final class BadgeCheckRunnable implements Runnable {
    final Context context;
    final Bitmap bitmap;
    final int appIconResId;
    final String desc;
    final String title;
    final PendingIntent intent;

    BadgeCheckRunnable(Context context, PendingIntent intent, String title, String desc, int appIconResId, Bitmap bitmap){
        this.context = context;
        this.intent = intent;
        this.title = title;
        this.desc = desc;
        this.appIconResId = appIconResId;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        try{
            // A blocking network request, which is why this runs off the caller's thread; any
            // failure is printed and no notification is shown.
            OrderBadge orderbage = new GetOrderBadgeRequest().execute();
            BadgeManager.setOrderBadge(orderbage);
            if (orderbage.mWaitForPay > 0){
                // Posting is handed to the main looper through DeferredNotifyRunnable, which reads
                // this object's fields.
                new Handler(Looper.getMainLooper()).post(new DeferredNotifyRunnable(this));
            }else {
                AlarmUtils.cancelUnpaidAlarm(1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
