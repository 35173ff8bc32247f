package com.minebex.android.reporter.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Process-wide background thread for reporter work. Tasks run one at a time in submission order,
 * so two flushes of one session never overlap.
 */
public final class TaskExecutor {
    private static TaskExecutor instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "reporter");
            thread.setDaemon(true);
            return thread;
        }
    });

    private TaskExecutor() {
    }

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public final void execute(Runnable task) {
        executor.execute(task);
    }
}
