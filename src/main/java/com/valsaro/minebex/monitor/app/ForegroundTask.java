/*
 * Base class for work that runs only while the app is in the foreground: an AppBackgroundEvent
 * stops it and an AppForegroundEvent restarts it, either at once or after the rest of
 * restartDelayMillis. The handlers fire only if the instance is registered with EventBus.
 * lastBackgroundTime, set at construction and on each background event, links the two handlers.
 */
package com.valsaro.minebex.monitor.app;

import com.valsaro.minebex.event.AppBackgroundEvent;
import com.valsaro.minebex.event.AppForegroundEvent;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Action;

import java.util.concurrent.TimeUnit;

/**
 * Task can only run in foreground.
 */

public abstract class ForegroundTask {

    private long lastBackgroundTime;

    public ForegroundTask() {
        lastBackgroundTime = TimeUtils.getServerTimeMillis();
    }

    protected abstract boolean isEnabled();

    /**
     * Gets the name of this task.
     *
     */
    protected abstract String taskName();

    /**
     * Gets the delay time to restart task.
     */
    protected abstract long restartDelayMillis();

    /**
     * Starts task.
     */
    protected abstract void startTask();

    /**
     * Stops task.
     */
    protected abstract void stopTask();

    public void onEventMainThread(AppForegroundEvent event) {

        if (!isEnabled()) {
            return;
        }

        // Example: with a 60000 ms restart delay and 20000 ms spent in background, consumeTime is
        // 20000, so the start is deferred by 40000 ms.
        long consumeTime = TimeUtils.getServerTimeMillis() - lastBackgroundTime;
        Logger.debug("dbs", "background -> foreground ; consume time：" + consumeTime + "ms in background");
        if (consumeTime >= restartDelayMillis()) {
            Logger.debug("dbs", "restart " + taskName() + " task right now");
            com.minebex.log.Logger.tag(taskName()).info("start task");
            // The immediate start runs on the main thread with no catch, unlike the delayed path.
            startTask();
            return;
        }

        Logger.debug("dbs", "delay " + (restartDelayMillis() - consumeTime) + "ms restart " + taskName() + " task");

        // empty() completes at once; delay postpones that completion on the computation scheduler,
        // and doOnComplete then starts the task on that thread, logging any exception instead of
        // throwing it.
        Observable.empty()
                .delay(restartDelayMillis() - consumeTime, TimeUnit.MILLISECONDS,
                        io.reactivex.schedulers.Schedulers.computation())
                .doOnComplete(new Action() {

                    @Override
                    public final void run() throws Exception {
                        try {
                            com.minebex.log.Logger.tag(taskName()).info("start task");
                            startTask();
                        } catch (Exception e) {
                            com.minebex.log.Logger.tag(taskName()).error("start task", e);
                        }
                    }
                })
                .subscribe();
    }

    public void onEventMainThread(AppBackgroundEvent event) {
        // Stopping happens even when isEnabled() is false.
        lastBackgroundTime = TimeUtils.getServerTimeMillis();
        Logger.debug("dbs", "foreground -> background ; begin to stop task");
        com.minebex.log.Logger.tag(taskName()).info("stop task");
        stopTask();
    }

}
