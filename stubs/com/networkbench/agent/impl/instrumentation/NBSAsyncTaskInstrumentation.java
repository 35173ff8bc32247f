/*
 * Stand-in for com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation of the NetworkBench (Tingyun) APM
 * agent (not served by any registry). The agent's build step put these calls in place of plain
 * Android calls; each one here does exactly the plain call it wraps and measures nothing.
 */
package com.networkbench.agent.impl.instrumentation;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public final class NBSAsyncTaskInstrumentation {

    private NBSAsyncTaskInstrumentation() {
    }

    /** The instrumented call sites pass the task's own parameters as an Object array. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static AsyncTask execute(AsyncTask task, Object... params) {
        return task.execute(params);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static AsyncTask executeOnExecutor(AsyncTask task, Executor exec, Object... params) {
        return task.executeOnExecutor(exec, params);
    }
}
