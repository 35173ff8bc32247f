/*
 * Handles each polling broadcast for the red rain feature. It reads the configured polling node,
 * schedules the next exact alarm intervals seconds ahead, and starts PollingService to query the
 * server. The chain continues only while the configured interval is positive.
 */
package com.valsaro.minebex.martshow.redrain;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.hbscene.model.PollingNodeModel;
import com.valsaro.minebex.utils.ServiceLauncher;

public class PollingReceiver extends BroadcastReceiver {

    /**
     * 广播接收
     *
     * @param context Context
     * @param intent  广播
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (!"COM_VALSARO_MINEBEX_RED_RAIN_POLLING_TASK".equals(intent.getAction())) {
            return;
        }
        if (ConfigManager.getInstance() == null) {
            return;
        }

        PollingNodeModel model = ConfigManager.getInstance().getRedRainModel();

        if (model == null) {
            return;
        }
        // If the interval is 0 or less, no further alarm is set and no service starts, so the
        // polling chain ends here.
        if (model.getIntervals() > 0) {
            //设置了轮训的时间
            int intervals = model.getIntervals();
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(context, PollingReceiver.class);
            i.setAction("COM_VALSARO_MINEBEX_RED_RAIN_POLLING_TASK");
            // Same receiver, action and request code as in AlarmScheduler, so the alarm that
            // RedRainScheduler cancels is the same one set here.
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            long triggerAtTime = SystemClock.elapsedRealtime();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // For example, an interval of 30 puts the next broadcast 30000 ms after now. Below
                // KitKat nothing is set here, because AlarmScheduler's repeating alarm already
                // repeats.
                am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime + intervals * 1000, pi);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime + intervals * 1000, pi);
            }

            //通知轮训开始
            ServiceLauncher.startService(context, PollingService.createIntent(context));
        }
    }
}
