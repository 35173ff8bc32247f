/*
 * Hooks into the Tinker application lifecycle to set up the process around the real Application.
 * When the base context is attached, it installs MultiDex and publishes the Application into
 * AppGlobals. It then hands this object to PatchManager and runs prepare, enable and install in
 * that order, and finally stops the finalizer watchdog through reflection. On create it launches
 * module 1 through LaunchHelper and sets a StrictMode VM policy.
 */
package com.valsaro.minebex.tinker;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.valsaro.android.hbpatch.app.PatchManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.launch.LaunchHelper;
import com.tencent.tinker.entry.DefaultApplicationLike;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MineBexApplicationLike extends DefaultApplicationLike {
    private static final String TAG = "Tinker.MineBexApplicationLike";

    /**
     * Passes every Tinker launch parameter unchanged to DefaultApplicationLike.
     */
    public MineBexApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Runs right after the super call, so secondary dex files are loadable before the
        // AppGlobals and PatchManager code below runs.
        MultiDex.install(base);
        AppGlobals.application = getApplication();
        AppGlobals.context = getApplication();
        // PatchManager receives this object before prepare, enable and install are called.
        PatchManager.setApplicationLike(this);
        PatchManager.prepare();
        PatchManager.setEnabled(true);
        PatchManager.install(this);
        disableFinalizerWatchdogDaemon();
    }

    /**
     * Looks up the hidden FinalizerWatchdogDaemon class, reads its static INSTANCE field and calls
     * the stop method declared on its superclass. Any reflection failure, such as a class or
     * member missing on a given Android build, is caught as Throwable and only printed, so startup
     * continues.
     */
    private void disableFinalizerWatchdogDaemon() {
        try {
            Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method method = clazz.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            Object o = field.get(null);
            method.invoke(o);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate, so the application object is fully created before the module
        // is launched.
        LaunchHelper.launchModule(1, null);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.detectFileUriExposure();
        }
    }
}
