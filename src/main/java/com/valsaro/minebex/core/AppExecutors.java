/*
 * Holds one process-wide background thread pool. The pool is built once in the static initializer,
 * and every accessor returns that same executor.
 */
package com.valsaro.minebex.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 应用共用的后台线程池
 */
public final class AppExecutors {

    /**
     * Guarantees at least two threads even on a single-core device; with four cores this gives 4.
     */
    private static final int CORE_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());

    private static final ExecutorService sExecutor;

    static {
        // Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait in the
        // queue instead of creating threads beyond CORE_SIZE.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_SIZE, CORE_SIZE, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                // Threads are named AppExecutors-1, AppExecutors-2 and so on, at one step below
                // normal priority.
                Thread thread = new Thread(r, "AppExecutors-" + count.incrementAndGet());
                thread.setPriority(Thread.NORM_PRIORITY - 1);
                return thread;
            }
        });
        // Lets even core threads end after 30 idle seconds, so an unused pool holds no threads;
        // the next task starts them again.
        executor.allowCoreThreadTimeOut(true);
        sExecutor = executor;
    }

    public static ExecutorService getInstance() {
        return sExecutor;
    }

    public static ExecutorService get() {
        return sExecutor;
    }

    public static ExecutorService getExecutor() {
        return sExecutor;
    }

    public static ExecutorService getExecutorService() {
        return sExecutor;
    }

    public static ExecutorService backgroundExecutor() {
        return sExecutor;
    }
}
