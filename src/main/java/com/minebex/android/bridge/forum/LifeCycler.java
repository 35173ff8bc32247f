/*
 * Implemented by a host context that accepts destroy listeners; BaseRequestHelper registers itself
 * through it.
 */
package com.minebex.android.bridge.forum;

public interface LifeCycler {
    void addLifeCycleListener(LifeCycleListener lifeCycleListener);
}
