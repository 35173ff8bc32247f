/*
 * Stand-in for com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine of the NetworkBench (Tingyun) APM
 * agent (not served by any registry). The agent's build step put these calls in place of plain
 * Android calls; each one here does exactly the plain call it wraps and measures nothing.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public final class NBSEventTraceEngine {

    private NBSEventTraceEngine() {
    }

    /** Marks the start of an instrumented click handler; the handler runs in the caller. */
    public static void onClickEventEnter(View view, Object listener) {
    }

    /** Marks the end of an instrumented click handler. */
    public static void onClickEventExit() {
    }
}
