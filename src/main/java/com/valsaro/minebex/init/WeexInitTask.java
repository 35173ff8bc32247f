/*
 * Runs core init, then the ads and hybrid bridge setup, then fires the weex-create action; any
 * Throwable is printed and swallowed, so later steps are skipped while the caller carries on.
 */
package com.valsaro.minebex.init;

import android.app.Application;

import com.valsaro.minebex.core.ActionRouter;

public final class WeexInitTask implements InitTask {

    @Override
    public void start(Application application) {
        try {
            AppInitializer.init(application);
            AppInitializer.initAutumn();
            ActionRouter.execute("beibeiaction://minebex/weex_create");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
