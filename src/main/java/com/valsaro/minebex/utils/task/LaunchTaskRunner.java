/*
 * Holds one launch module between prepare and run; run clears the field before running it through
 * LaunchMonitorTask, so a second run does nothing unless prepare is called again.
 */
package com.valsaro.minebex.utils.task;

import com.valsaro.minebex.launch.LaunchMonitorTask;
import com.valsaro.minebex.launch.module.LaunchModuleFactory;

/**
 * Application 启动点（启动点常量 1）的启动模块：prepare 从 LaunchModuleFactory 取得，run 执行并统计耗时（只执行一次）
 */
public final class LaunchTaskRunner {

    private static Runnable task;

    private LaunchTaskRunner() {
    }

    /**
     * Both methods lock the class, so a concurrent run cannot see a half-replaced task.
     */
    public static synchronized void prepare() {
        task = LaunchModuleFactory.getLaunchModule(1, null);
    }

    public static synchronized void run() {
        if (task != null) {
            Runnable r = task;
            task = null;
            new LaunchMonitorTask(r).run();
        }
    }
}
