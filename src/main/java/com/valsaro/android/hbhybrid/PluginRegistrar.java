/*
 * Registration point through which an ActivityHook is handed over.
 */
package com.valsaro.android.hbhybrid;

public interface PluginRegistrar {
    void register(ActivityHook hook);
}
