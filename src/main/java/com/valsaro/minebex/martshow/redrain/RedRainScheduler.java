/*
 * Applies the current red rain config to the polling alarm: starts polling from now when the node
 * is open, and cancels it otherwise.
 */
package com.valsaro.minebex.martshow.redrain;

import android.app.Activity;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.hbscene.model.PollingNodeModel;

public final class RedRainScheduler {

    /**
     * 更新红包雨配置
     *
     */
    public static void updatePolling(Activity context) {
        if (ConfigManager.getInstance() == null) {
            return;
        }
        PollingNodeModel pollingNodeModel = ConfigManager.getInstance().getRedRainModel();

        if (pollingNodeModel == null) {
            return;
        }

        // Canceling first replaces any pending alarm, so calling this again restarts polling
        // instead of stacking alarms. The new alarm fires at once, and PollingReceiver then chains
        // the later ones.
        if (pollingNodeModel.isOpen()) {
            AlarmScheduler.cancelAlarm(context, PollingReceiver.class, "COM_VALSARO_MINEBEX_RED_RAIN_POLLING_TASK");
            AlarmScheduler.scheduleAlarm(context, pollingNodeModel.getIntervals(), PollingReceiver.class, "COM_VALSARO_MINEBEX_RED_RAIN_POLLING_TASK");
        } else {
            AlarmScheduler.cancelAlarm(context, PollingReceiver.class, "COM_VALSARO_MINEBEX_RED_RAIN_POLLING_TASK");
        }
    }
}
