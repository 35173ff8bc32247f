/*
 * Turns a broadcast carrying url, title and subtitle extras into a system notification that opens
 * the app's launch screen. When the user is logged in, the url is first passed through
 * AppUtils.buildTrustLoginUrl. The launch intent carries the title, the resulting url and a
 * from_push flag. It is wrapped in a PendingIntent that becomes the notification's tap action.
 */
package com.valsaro.minebex.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import androidx.core.app.NotificationCompat;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.AppUtils;
import com.valsaro.minebex.utils.RouteNavigator;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        String subTitle = intent.getStringExtra("subtitle");
        // The code extra becomes the notification id, defaulting to 1000, so a later broadcast
        // with the same code replaces the notification already shown.
        int notificationCode = intent.getIntExtra("code", 1000);
        final boolean isLogin = MineBexApplication.getInstance().isLogin();
        String finalUrl = isLogin ? AppUtils.buildTrustLoginUrl(url) : url;

        Intent launchIntent = RouteNavigator.getLaunchIntent(context);
        launchIntent.putExtra("title",title);
        launchIntent.putExtra("url",finalUrl);
        //设置标注，表达是从Push点击进入的
        launchIntent.putExtra("from_push",true);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent whenever RouteNavigator
        // returns an equivalent intent and overwrites its extras. In that case an older
        // notification still on screen opens with the newest title and url.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setContentTitle(title).setContentText(subTitle).setAutoCancel(true).setDefaults(3)
                .setSmallIcon(R.drawable.icon).setLargeIcon(BitmapFactory.decodeResource
                        (context.getResources(), R.drawable.icon))
                        // 设置通知
                        // Intent
                .setContentIntent(pIntent);
        Notification notification = notificationBuilder.build();
        // 从系统服务中获得通知管理器
        NotificationManager mNotifyMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // 把Notification传递给NotificationManager
        mNotifyMgr.notify(notificationCode, notification);
    }
}
