/*
 * Keeps the app-wide report sessions and adds each misc stat to every one of them. Any session
 * that reports a full batch is handed to the shared TaskExecutor as a SessionFlushRunnable. init()
 * must run first, because it sets the executor and loads the on/off switch from preferences.
 * enable() turns reporting on and saves that choice.
 */
package com.minebex.android.reporter;

import android.content.Context;

import com.minebex.android.reporter.task.TaskExecutor;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public final class ReporterManager {
    private static ReporterManager instance;
    public TaskExecutor executor;
    public Map<String, ReportSession> sessions = new HashMap();
    boolean enabled = true;

    /**
     * The method lock and the inner block both lock ReporterManager.class, so only one thread at a
     * time creates or reads the instance.
     */
    public static synchronized ReporterManager getInstance() {
        ReporterManager reporterManager;
        synchronized (ReporterManager.class) {
            if (instance == null) {
                instance = new ReporterManager();
            }
            reporterManager = instance;
        }
        return reporterManager;
    }

    /**
     * Returns the shared instance rather than this, so the call can be chained after
     * getInstance().
     */
    public final ReporterManager init(Context context) {
        this.executor = TaskExecutor.getInstance();
        this.enabled = PreferenceUtils.getBoolean2(context, "HUOYAN_REPORTER_SWITCH");
        return instance;
    }

    /**
     * Adds one stat to every session; nothing is kept while reporting is disabled. A session whose
     * batch is full is flushed on the executor.
     */
    public final void pushMiscStats(String type, String name, Map<String, Object> data) {
        if (!this.enabled) {
            return;
        }
        for (Map.Entry<String, ReportSession> entry : this.sessions.entrySet()) {
            if (entry.getValue().push(type, name, data) && this.executor != null) {
                this.executor.execute(new SessionFlushRunnable(this, entry.getKey()));
            }
        }
    }

    /**
     * Ignores the enabled flag. Unlike pushMiscStats it does not check executor, so init() must
     * have run first.
     */
    public final void flushAll() {
        for (String key : this.sessions.keySet()) {
            this.executor.execute(new SessionFlushRunnable(this, key));
        }
    }

    public final void enable(Context context) {
        if (context != null) {
            PreferenceUtils.putBoolean(context, "HUOYAN_REPORTER_SWITCH", true);
        }
        this.enabled = true;
    }
}
