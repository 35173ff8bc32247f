/*
 * Runs startup work tied to an Activity's lifecycle, wrapping each task in LaunchMonitorTask so
 * its run time is logged and recorded. launchModule resolves a module id through
 * LaunchModuleFactory and runs it at once on the calling thread. post first queues onto the
 * window's decor view and only then hands the wrapped task to the WeakHandler, so the task runs
 * later instead of inside the caller's lifecycle callback.
 */
package com.valsaro.minebex.launch;

import android.app.Activity;
import android.view.View;

import com.valsaro.minebex.launch.module.LaunchModuleFactory;
import com.valsaro.minebex.utils.WeakHandler;

/**
 * 页面生命周期扩展启动框架
 * 1.需要执行的任务通过实现Runnable的实现，以类name记录耗时，同一name只记录首次耗时。
 * 2.模块通过LaunchModuleFactory工厂方法{@link LaunchModuleFactory#getLaunchModule}获取。
 * 3.目前有两种入口启动：
 * 1).直接执行模块 {@link LaunchHelper#launchModule}
 * 2).等待decorView post后交给handler执行{@link LaunchHelper#post}
 */
public final class LaunchHelper {

    WeakHandler handler;
    private View decorView;
    public Activity activity;

    public LaunchHelper(Activity activity, WeakHandler handler) {
        if (activity == null || handler == null) {
            throw new IllegalArgumentException("The activity and handler must not be null.");
        }
        this.handler = handler;
        this.activity = activity;
        this.decorView = activity.getWindow().getDecorView();
    }

    /**
     * 在当前线程直接执行对应模块，并统计耗时。
     * @param moduleId 模块启动点常量值
     * @param activity 对应模块的启动点Activity生命周期
     */
    public static void launchModule(int moduleId, Activity activity) {
        Runnable module = LaunchModuleFactory.getLaunchModule(moduleId, activity);
        // An id the factory does not resolve yields null, and nothing runs.
        if (module != null) {
            new LaunchMonitorTask(module).run();
        }
    }

    /**
     * decorView post之后，通过handler执行任务，并统计耗时。
     */
    public final void post(final Runnable r) {
        // A null runnable makes post do nothing, and so does a missing view or handler.
        if (decorView != null && handler != null && r != null) {
            decorView.post(new Runnable() {
                @Override
                public final void run() {
                    handler.post(new LaunchMonitorTask(r));
                }
            });
        }
    }
}
