package com.valsaro.minebex.utils;

import android.app.Activity;

/**
 * Tells whether an activity can still show UI.
 */
public final class ActivityStateChecker {

    private ActivityStateChecker() {
    }

    /**
     * False for null, finishing or destroyed activities.
     */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
