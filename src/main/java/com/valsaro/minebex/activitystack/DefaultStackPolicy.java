/*
 * Permissive base policy that is always enabled and sets no per-class or total limit, so only
 * isManaged restricts anything.
 */
package com.valsaro.minebex.activitystack;

import android.app.Activity;

import com.valsaro.minebex.activity.BaseActivity;

public class DefaultStackPolicy implements StackPolicy {

    /**
     * An activity is managed only if it is a live, non-finishing, top-level BaseActivity whose
     * class name does not contain com.tencent.tinker.
     */
    @Override
    public boolean isManaged(Activity activity) {
        boolean isBaseActivity;

        isBaseActivity = activity != null && activity.getClass() != null
                && activity.getClass().getName() != null && !activity.isFinishing()
                && activity.getParent() == null && activity instanceof BaseActivity &&
                !activity.getClass().getName().contains("com.tencent.tinker");

        return isBaseActivity;
    }

    @Override
    public int getPriority(Activity activity) {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getMaxCount() {
        return Integer.MAX_VALUE;
    }
}
