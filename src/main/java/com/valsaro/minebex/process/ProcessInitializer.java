/*
 * Per-process startup hook; ProcessFactory picks one implementation by process name.
 */
package com.valsaro.minebex.process;

import android.app.Application;

/**
 * 进程初始化接口
 */
public interface ProcessInitializer {

    void initialize(Application application);

}
