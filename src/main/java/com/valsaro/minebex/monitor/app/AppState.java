package com.valsaro.minebex.monitor.app;

/**
 * App running state: awake while an activity is alive, asleep otherwise.
 */
public enum AppState {
    WEAK_UP,
    FALL_ASLEEP
}
