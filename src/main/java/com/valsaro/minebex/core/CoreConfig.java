/*
 * Singleton lifecycle listener that counts started activities to tell whether the app is in the
 * foreground. It also keeps a weak reference to the last created or resumed activity. Its fields
 * only change once it is registered with the Application.
 */
package com.valsaro.minebex.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 跟踪 Activity 生命周期：enabled 表示应用在前台（有已 start 的页面），getTopActivity 为最近 resume 的页面
 */
public class CoreConfig implements Application.ActivityLifecycleCallbacks {

    private static final CoreConfig sInstance = new CoreConfig();

    public boolean enabled;

    private int startedCount;
    /**
     * Weak, so a tracked activity can still be garbage-collected; getTopActivity may therefore
     * return null.
     */
    private WeakReference<Activity> topActivity;

    public static CoreConfig getInstance() {
        return sInstance;
    }

    public Activity getTopActivity() {
        return topActivity == null ? null : topActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // For example, two started pages give a count of 2; after one stops the count is 1 and
        // enabled stays true.
        enabled = startedCount > 0;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Keeps the count from going below zero when a stop arrives without a matching start, such
        // as for a page started before registration.
        if (startedCount > 0) {
            startedCount--;
        }
        enabled = startedCount > 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference only when the destroyed page is the one held; destroying any other
        // page leaves the top page untouched.
        if (getTopActivity() == activity) {
            topActivity = null;
        }
    }
}
