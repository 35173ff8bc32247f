/*
 * Holds an enabled flag and one activity; isSameActivity compares the given activity's hash code
 * with the stored one's.
 */
package com.valsaro.minebex.e;

import android.app.Activity;

public final class ActivityGuard {

    public boolean enabled;

    private Activity activity;

    public ActivityGuard(boolean enabled, Activity activity) {
        this.enabled = enabled;
        this.activity = activity;
    }

    public final boolean isSameActivity(Activity activity) {
        return activity.hashCode() == this.activity.hashCode();
    }

}
