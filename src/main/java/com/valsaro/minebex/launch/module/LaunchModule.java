/*
 * Base for launch tasks: run forwards to launch with the activity given at construction, which
 * lets LaunchMonitorTask time a module.
 */
package com.valsaro.minebex.launch.module;

import android.app.Activity;

public abstract class LaunchModule implements Runnable {

    private Activity mActivity;

    public LaunchModule(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void run() {
        launch(mActivity);
    }

    public abstract void launch(Activity activity);
}
