/*
 * Holds an enabled flag and a target activity, so event code can check whether a target is active
 * and whether a given activity is that target.
 */
package com.valsaro.minebex.events;

import android.app.Activity;
import androidx.fragment.app.Fragment;

/**
 * 代表一个事件的具备过滤作用的目标组件
 *
 */
public class ComponentTarget {
    private boolean enabled;
    private Activity activity;
    private Fragment fragment;
    public ComponentTarget(boolean enabled, Activity activity) {
        this.enabled = enabled;
        this.activity = activity;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Compares by hashCode, not by reference; both the argument and the stored activity must be
     * non-null.
     */
    public boolean isSameActivity(Activity other) {
        return (other.hashCode() == activity.hashCode());
    }

    public boolean isSameFragment(Fragment other) {
        return (other.hashCode() == fragment.hashCode());
    }
}
