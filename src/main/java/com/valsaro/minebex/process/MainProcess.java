/*
 * Initializer for the main process. It runs hotfix loading first, then the shared init, then the
 * delayed setup; failures in the hotfix step are swallowed inside initHotfix, so init still runs.
 */
package com.valsaro.minebex.process;

import android.app.Application;

import com.valsaro.android.nuwa.Hack;

public class MainProcess implements ProcessInitializer {

    protected final String processName = "MainProcess";

    public MainProcess() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void initialize(Application application) {
        AppInitializer.initHotfix(application);
        AppInitializer.init(application);
        AppInitializer.initDelayed(application);
    }
}
