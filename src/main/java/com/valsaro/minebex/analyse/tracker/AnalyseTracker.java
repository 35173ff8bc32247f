/*
 * Process-wide singleton that keeps the first time each launch point was reached. setState,
 * trackPage and mark all end in the synchronized mark, which stores the current wall-clock time
 * once per point and ignores later calls for it. When profileLaunch is set, each newly stored
 * point is also logged.
 */
package com.valsaro.minebex.analyse.tracker;

import android.util.SparseArray;

import com.valsaro.minebex.utils.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 启动耗时统计：启动点（7 SplashActivity 创建、6 SplashFragment 创建、3/4 HomeActivity 创建开始/结束、5 首页首次获得焦点）
 * 只记首次到达的时间；启动任务只记首次耗时（{@link com.valsaro.minebex.launch.LaunchMonitorTask}）。
 */
public final class AnalyseTracker {

    /**
     * Created eagerly when the class loads, so getInstance needs no lock.
     */
    private static final AnalyseTracker INSTANCE = new AnalyseTracker();

    /**
     * 任务名 -> 首次耗时（毫秒）
     */
    public final Map<String, Long> runTimeMap = new ConcurrentHashMap<>();

    /**
     * 启动点 -> 首次到达时间（毫秒）
     */
    public final SparseArray<Long> pointTimes = new SparseArray<>();

    /**
     * 为 true 时每个启动点都打日志
     */
    public boolean profileLaunch;

    private AnalyseTracker() {
    }

    public static AnalyseTracker getInstance() {
        return INSTANCE;
    }

    public void setState(int point) {
        mark(point);
    }

    public void trackPage(int point) {
        mark(point);
    }

    /**
     * Synchronized because SparseArray is not thread-safe and the check and put must happen as one
     * step. For example, mark(3) at 1000 ms and again at 1500 ms keeps 1000.
     */
    public synchronized void mark(int point) {
        if (pointTimes.get(point) != null) {
            return;
        }
        long now = System.currentTimeMillis();
        pointTimes.put(point, now);
        if (profileLaunch) {
            Logger.info("launch_profile", "point " + point + " at " + now);
        }
    }
}
