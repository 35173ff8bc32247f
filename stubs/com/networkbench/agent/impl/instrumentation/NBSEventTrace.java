/*
 * Stand-in for com.networkbench.agent.impl.instrumentation.NBSEventTrace of the NetworkBench (Tingyun) APM
 * agent (not served by any registry). The agent's build step put these calls in place of plain
 * Android calls; each one here does exactly the plain call it wraps and measures nothing.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;
import android.view.View;

public final class NBSEventTrace {

    private NBSEventTrace() {
    }

    /** Called at the start of an instrumented onClick; the click itself runs in the caller. */
    public static void onClickEvent(View view) {
    }

    /** Called at the start of an instrumented onTouch; the touch itself runs in the caller. */
    public static void onTouchEvent(View view, MotionEvent event) {
    }
}
