/*
 * Application base that keeps a static reference to the app instance and lazily builds three
 * shared thread pools. Each getter is synchronized on the instance, so the first caller creates
 * the pool and every later caller gets the same one. getMyself returns null until setMyself has
 * run.
 */
package com.valsaro.minebex;

import android.annotation.TargetApi;
import android.app.Application;

import com.tencent.tinker.loader.app.TinkerApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 统一管理应用资源
 */
public abstract class BaseApplication extends TinkerApplication implements ExecutorProvider {
    private static BaseApplication sMyself;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 cores this gives a core size of 5 and a maximum of 9. Because the queues are
     * unbounded LinkedBlockingDeques, a pool never starts threads beyond its core size.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE = 5;

    private ThreadPoolExecutor mExecutor;
    private ThreadPoolExecutor mAdsExecutor;//用于广告

    private ThreadPoolExecutor mStatUpExecutor;

    public static void setMyself(Application app) {
        // Throws ClassCastException if the given Application is not a BaseApplication.
        sMyself = (BaseApplication) app;
    }

    public static BaseApplication getMyself() {
        return sMyself;
    }

    protected BaseApplication(int tinkerFlags, String delegateClassName) {
        super(tinkerFlags, delegateClassName);
    }

    @TargetApi(9)
    public synchronized ExecutorService getExecutor() {
        if (mExecutor == null) {
            // Tasks queue without limit behind 2 core threads, so the queue never fills and at
            // most 2 threads run.
            mExecutor = new ThreadPoolExecutor(2, 3, 5, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
            mExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
        }
        return mExecutor;
    }

    public synchronized ExecutorService getAdsExecutor() {
        if (mAdsExecutor == null) {
            mAdsExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
                    TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
        }

        return mAdsExecutor;
    }

    public synchronized ExecutorService getStartUpExecutor() {
        if (mStatUpExecutor == null) {
            mStatUpExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
                    TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
        }

        return mStatUpExecutor;
    }

}
