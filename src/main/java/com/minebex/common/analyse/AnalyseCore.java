package com.minebex.common.analyse;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * Single background thread that runs all tracking work in posting order, so engine calls never
 * overlap each other.
 */
public class AnalyseCore {
    private static final AnalyseCore instance = new AnalyseCore();
    private final HandlerThread thread;
    private Handler handler;

    public static AnalyseCore getInstance() {
        return instance;
    }

    private AnalyseCore() {
        this.thread = new HandlerThread("analyse", Process.THREAD_PRIORITY_BACKGROUND);
        this.thread.start();
    }

    /**
     * The handler is created lazily. getLooper blocks until the started thread has prepared its
     * looper.
     */
    private synchronized Handler getHandler() {
        if (this.handler == null) {
            this.handler = new Handler(this.thread.getLooper());
        }
        return handler;
    }

    public synchronized void post(Runnable runnable) {
        getHandler().post(runnable);
    }

}
