/*
 * Keeps delayed Runnables by key on one Handler, so that EventBus pause and resume events can stop
 * them all and post them again. schedule records the task and posts it. A pause event removes
 * every recorded task's callbacks. A resume event posts each recorded task again. The map is
 * written by schedule and read by both event handlers, which share its contents as their only
 * state.
 */
package com.valsaro.minebex.utils;

import android.os.Handler;

import com.valsaro.minebex.event.PauseDelayedTaskEvent;
import com.valsaro.minebex.event.ResumeDelayedTaskEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 可以延时发送的任务管理，主要是针对延时任务在需要的时候再发送的功能设计的
 *
 */
public final class DelayedTaskManager {

    /**
     * Entries are never removed, not even after a task runs, so a resume posts every task ever
     * scheduled under a distinct key.
     */
    private Map<String, DelayedTask> pendingTasks = new HashMap<>();
    private Handler handler;

    public static final class DelayedTask {

        String key;
        Runnable task;
        long delayMillis;

        public DelayedTask(String key, Runnable task, long delayMillis) {
            this.key = key;
            this.task = task;
            this.delayMillis = delayMillis;
        }
    }

    private static DelayedTaskManager instance;

    private DelayedTaskManager() {
        // new Handler() binds to the looper of the thread that first calls getInstance, so that
        // thread must have a looper, such as the main thread.
        this.handler = new Handler();

        // 监听事件总线
        EventBus.getDefault().register(this);
    }

    public static synchronized DelayedTaskManager getInstance() {
        if (instance == null) {
            instance = new DelayedTaskManager();
        }

        return instance;
    }

    /**
     * Posts the task after its delay, replacing a task scheduled earlier under the same key. A null
     * task schedules nothing.
     */
    public final void schedule(DelayedTask delayedTask) {
        if (delayedTask == null) {
            return;
        }
        DelayedTask previous = pendingTasks.put(delayedTask.key, delayedTask);
        if (previous != null) {
            // Removing the old Runnable before posting makes a key hold at most one pending post.
            // For example, scheduling "a" twice within its delay runs only the second task.
            handler.removeCallbacks(previous.task);
        }
        handler.postDelayed(delayedTask.task, delayedTask.delayMillis);
    }

    /**
     * Only the Handler callbacks are removed; the map keeps its entries so that the resume handler
     * can find them again.
     */
    public final void onEventMainThread(PauseDelayedTaskEvent event) {
        for (Map.Entry<String, DelayedTask> delayedTaskEntry : pendingTasks.entrySet()) {

            DelayedTask delayedTask = delayedTaskEntry.getValue();
            handler.removeCallbacks(delayedTask.task);
        }
    }

    public final void onEventMainThread(ResumeDelayedTaskEvent event) {

        for (Map.Entry<String, DelayedTask> delayedTaskEntry : pendingTasks.entrySet()) {
            DelayedTask delayedTask = delayedTaskEntry.getValue();

            // A resumed task is posted with its full original delay, not the time that was left at
            // pause. Tasks with a delay of zero or less are not posted again.
            if (delayedTask.delayMillis > 0) {

                handler.postDelayed(delayedTask.task, delayedTask.delayMillis);
            }
        }
    }

}
