/*
 * Wraps a Runnable, times its run with the wall clock, and stores the first measured duration for
 * each task class name in AnalyseTracker's shared runTimeMap.
 */
package com.valsaro.minebex.launch;

import android.text.TextUtils;

import com.valsaro.minebex.analyse.tracker.AnalyseTracker;
import com.valsaro.minebex.utils.Logger;

/**
 * 统计任务耗时
 */
public final class LaunchMonitorTask implements Runnable {
    private Runnable task;

    public LaunchMonitorTask(Runnable r) {
        this.task = r;
    }

    @Override
    public final void run() {
        try {
            Logger.debug(task.getClass().getSimpleName(), "launch_monitor start ");
            long startTime = System.currentTimeMillis();
            task.run();
            long endTime = System.currentTimeMillis();
            // Anonymous classes have an empty simple name, so their timings are logged but never
            // stored.
            String taskName = task.getClass().getSimpleName();
            long runTime = endTime - startTime;
            Logger.debug(task.getClass().getSimpleName(), "launch_monitor runTime :" + runTime);
            AnalyseTracker tracker = AnalyseTracker.getInstance();
            // 同一任务只记录首次耗时
            if (!TextUtils.isEmpty(taskName) && !tracker.runTimeMap.containsKey(taskName)) {
                tracker.runTimeMap.put(taskName, runTime);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}
