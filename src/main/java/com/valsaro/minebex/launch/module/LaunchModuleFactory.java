/*
 * Builds a fresh launch module for a launch point id, bound to the given activity; only three ids
 * have a module.
 */
package com.valsaro.minebex.launch.module;

import android.app.Activity;

/**
 * 启动点常量值 -> 启动模块
 * 2、32：SplashActivity（onCreate、进入 App）；16、4、8：HomeActivity（onCreate、decorView post、onResume）；1：Application。
 * 没有对应模块的启动点返回 null。
 */
public final class LaunchModuleFactory {

    private LaunchModuleFactory() {
    }

    public static LaunchModule getLaunchModule(int moduleId, Activity activity) {
        switch (moduleId) {
            case 8:
                return new HomeResumeLazyLaunchModule(activity);
            case 16:
                return new HomeCreateLaunchModule(activity);
            case 32:
                return new SplashEnterAppLaunchModule(activity);
            // Ids 1, 2 and 4, and any unknown value, fall through to null, so each caller checks
            // the result before running a module.
            default:
                return null;
        }
    }
}
