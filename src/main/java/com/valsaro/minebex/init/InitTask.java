package com.valsaro.minebex.init;

import android.app.Application;

/**
 * One start-up step, run with the application.
 */
public interface InitTask {

    void start(Application application);
}
