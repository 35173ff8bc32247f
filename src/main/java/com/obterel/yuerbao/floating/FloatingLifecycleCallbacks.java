/*
 * Moves the single floating window held by FloatingManager from activity to activity. Each resume
 * shows the window in the resumed activity and each pause hides it, unless the activity's exact
 * class is in the excluded list. The other lifecycle callbacks do nothing.
 */
package com.obterel.yuerbao.floating;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.valsaro.minebex.toutiao.util.CollectionUtils;

public final class FloatingLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private Class<? extends Activity>[] excludedActivities;

    public FloatingLifecycleCallbacks(Class<? extends Activity>... excluded) {
        excludedActivities = excluded;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (isExcluded(activity)) {
            return;
        }
        // For windows built on FloatingWindowBase, this does nothing while the shown flag is off.
        FloatingManager.getInstance().mWindow.showInActivity(activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if (isExcluded(activity)) {
            return;
        }
        FloatingManager.getInstance().mWindow.hide();
    }

    /**
     * Compares exact classes with equals, so a subclass of an excluded activity still gets the
     * window. An array that CollectionUtils.isEmpty reports as empty excludes nothing.
     */
    private boolean isExcluded(Activity activity) {
        if (!CollectionUtils.isEmpty(excludedActivities)) {
            for (Class c : excludedActivities) {
                if (activity.getClass().equals(c)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }
}
