/*
 * Runs registered repeating tasks through one Handler, so they execute one at a time on the looper
 * thread that first called getInstance. schedule() can run a task at once and starts a repeater
 * that reschedules itself. StopAllEvent (cancelAll) removes every pending post and repeater.
 * StartAllEvent (refreshTasks) runs tasks that became overdue while stopped and restarts their
 * repeaters. These paths share the key-indexed tasks map and each task's lastRun, pendingSkip and
 * repeater fields.
 */
package com.valsaro.minebex.utils;

import android.os.Handler;
import android.os.Message;

import com.valsaro.minebex.event.StartAllEvent;
import com.valsaro.minebex.event.StopAllEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 定时任务调度串行
 * <p/>
 * 类的用途： 注册一些定时任务，严格的串行执行
 */
public class PeriodicTaskScheduler {

    /**
     * Settings and state for one task. interval is the period in ms, and a value of 0 or less
     * means no repeater. timeout is an extra overdue limit, checked only on restart and only when
     * non-zero. enabled governs the immediate run and the catch-up run, while the repeater runs
     * regardless. immediate false sets pendingSkip.
     */
    public static final class ScheduledTask {
        public Runnable repeater;
        String key;
        Runnable task;
        long interval;
        long timeout;
        boolean enabled;
        boolean immediate;

        public long lastRun = 0; // 上次调度时间

        boolean pendingSkip; // 跳过下一次调度

        public ScheduledTask(String key, Runnable task, long interval, long timeout, boolean enabled,
                             boolean immediate) {
            this.key = key;
            this.task = task;
            this.interval = interval;
            this.timeout = timeout;
            this.enabled = enabled;
            this.immediate = immediate;
        }
    }

    private Handler handler;

    private Map<String, ScheduledTask> tasks;

    private static PeriodicTaskScheduler instance;

    private PeriodicTaskScheduler() {
        tasks = new HashMap<String, ScheduledTask>();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        EventBus.getDefault().register(this);
    }

    public static synchronized PeriodicTaskScheduler getInstance() {
        if (instance == null) {
            instance = new PeriodicTaskScheduler();
        }

        return instance;
    }

    /**
     * An enabled task is posted right away. With immediate false it still runs now, but
     * pendingSkip makes the next StartAllEvent skip its catch-up run once.
     */
    public final void schedule(final ScheduledTask scheduled) {
        if (scheduled.enabled) {
            handler.post(scheduled.task);
            scheduled.lastRun = System.currentTimeMillis();

            if (!scheduled.immediate) {
                scheduled.pendingSkip = true;
            }
        }

        // The null check keeps repeated calls for the same object from starting a second chain.
        // The repeater posts the task and reposts itself, e.g. interval 60000 runs it about 60 s,
        // 120 s, … after scheduling, until cancelAll removes it.
        if (scheduled.interval > 0 && scheduled.repeater == null) {
            scheduled.repeater = new Runnable() {
                @Override
                public void run() {
                    scheduled.lastRun = System.currentTimeMillis();
                    handler.post(scheduled.task);
                    scheduled.lastRun = System.currentTimeMillis();
                    handler.postDelayed(this, scheduled.interval);
                }
            };
            handler.postDelayed(scheduled.repeater, scheduled.interval);
        }

        tasks.put(scheduled.key, scheduled);
    }

    // 刷新所有定时任务
    private void refreshTasks() {
        for (Map.Entry<String, ScheduledTask> entry : tasks.entrySet()) {
            ScheduledTask scheduled = entry.getValue();

            if (scheduled.enabled) {
                // A task is due when more than interval ms have passed since lastRun, or more than
                // timeout ms with a non-zero timeout. E.g. interval 60000 and 90 s since lastRun:
                // the task runs now and lastRun resets.
                if (scheduled.pendingSkip) {
                    scheduled.pendingSkip = false;
                } else if (scheduled.timeout != 0
                        && System.currentTimeMillis() - scheduled.lastRun > scheduled.timeout
                        || System.currentTimeMillis() - scheduled.lastRun > scheduled.interval) {
                    {
                        scheduled.lastRun = System.currentTimeMillis();
                        handler.post(scheduled.task);
                    }
                }
            }

            // cancelAll nulled the repeater, so a fresh chain starts here and first fires interval
            // ms after the restart.
            if (scheduled.interval > 0 && scheduled.repeater == null) {
                scheduled.repeater = new Runnable() {
                    @Override
                    public void run() {
                        scheduled.lastRun = System.currentTimeMillis();
                        handler.post(scheduled.task);
                        scheduled.lastRun = System.currentTimeMillis();
                        handler.postDelayed(this, scheduled.interval);
                    }
                };
                handler.postDelayed(scheduled.repeater, scheduled.interval);
            }
        }
    }

    // 取消所有任务
    private void cancelAll() {
        for (Map.Entry<String, ScheduledTask> entry : tasks.entrySet()) {
            ScheduledTask scheduled = entry.getValue();
            handler.removeCallbacks(scheduled.task);

            if (scheduled.repeater != null) {
                handler.removeCallbacks(scheduled.repeater);
                scheduled.repeater = null;
            }
        }
    }

    public void onEventMainThread(StopAllEvent stopAllEvent) {
        Logger.debug("dbs", PeriodicTaskScheduler.class.getSimpleName() + " stopAll");
        cancelAll();
    }

    public void onEventMainThread(StartAllEvent startAllEvent) {
        Logger.debug("dbs", PeriodicTaskScheduler.class.getSimpleName() + " startAll");
        refreshTasks();
    }
}
