package com.valsaro.minebex.event;

import android.app.Activity;

/**
 * Turns nested scrolling of the lists inside one activity on or off; enable is the new state.
 */
public class ScrollEnableEvent {
    public boolean enable;
    public Activity activity;

    public ScrollEnableEvent(Activity activity, boolean enable) {
        this.activity = activity;
        this.enable = enable;
    }

    /**
     * True when the event is meant for the given activity.
     */
    public boolean matches(Activity activity) {
        return this.activity == activity;
    }
}
