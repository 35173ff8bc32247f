/*
 * Callback that BaseRequestHelper implements, so its stored requests are finished when the host is
 * destroyed.
 */
package com.minebex.android.bridge.forum;

public interface LifeCycleListener {
    void onDestroy();
}
