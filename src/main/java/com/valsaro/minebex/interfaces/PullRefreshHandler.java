/*
 * Receives pull-to-refresh triggers and lets callers turn refreshing on or off.
 */
package com.valsaro.minebex.interfaces;

public interface PullRefreshHandler {
    void onRefresh();

    void setRefreshEnabled(boolean enabled);

}
