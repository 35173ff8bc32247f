/*
 * Foreground task driving badge work through message 1 on a WeakHandler: start queues it and stop
 * removes it. It reports enabled only while no message 1 is queued, and asks to restart after
 * 300000 ms, five minutes.
 */
package com.valsaro.minebex.f;

import com.valsaro.minebex.monitor.app.ForegroundTask;
import com.valsaro.minebex.utils.WeakHandler;

public final class BadgeTask extends ForegroundTask {

    private WeakHandler handler;

    public BadgeTask(WeakHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void startTask() {
        handler.sendEmptyMessage(1);
    }

    @Override
    public final void stopTask() {
        handler.removeMessages(1);
    }

    @Override
    public final boolean isEnabled() {
        return !this.handler.hasMessages(1);
    }

    @Override
    public final long restartDelayMillis() {
        return 300000L;
    }

    @Override
    public final String taskName() {
        return "MINEBEX_BADGE_TASK";
    }

}
