/*
 * Stand-in for com.networkbench.agent.impl.instrumentation.NBSInstrumentation of the NetworkBench (Tingyun) APM
 * agent (not served by any registry). The agent's build step put these calls in place of plain
 * Android calls; each one here does exactly the plain call it wraps and measures nothing.
 */
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public final class NBSInstrumentation {

    private NBSInstrumentation() {
    }

    /** Takes the connection the caller opened and hands it back unchanged. */
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
