/*
 * Installs the crash reporter singleton when this task starts; the application argument is not
 * used.
 */
package com.valsaro.minebex.init;

import android.app.Application;

import com.valsaro.minebex.utils.CrashReporter;

public final class UtilsInitTask implements InitTask {

    @Override
    public void start(Application application) {
        CrashReporter.getInstance().install();
    }
}
