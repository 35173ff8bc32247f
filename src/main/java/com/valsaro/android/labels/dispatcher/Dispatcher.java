/*
 * Keeps one process-wide single-thread executor, reached through get(), so every Runnable passed
 * to execute runs one at a time, in submission order, away from the caller's thread.
 */
package com.valsaro.android.labels.dispatcher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 标签库的后台线程: 构建标签 span 的任务在这里串行执行.
 */
public final class Dispatcher {
    private static final Dispatcher INSTANCE = new Dispatcher();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private Dispatcher() {
    }

    public static Dispatcher get() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
