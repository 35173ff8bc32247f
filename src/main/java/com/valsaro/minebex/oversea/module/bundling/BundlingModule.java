/*
 * Dagger module for the bundling screen: it hands out the view it was built with and wraps that
 * view in a BundlingEventPresenter, exposed only as Detachable.
 */
package com.valsaro.minebex.oversea.module.bundling;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.oversea.module.bundling.presenter.BundlingEventPresenter;

import dagger.Provides;

public class BundlingModule {

    private final BundlingContract.BundlingView view;

    public BundlingModule(BundlingContract.BundlingView view) {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        this.view = view;
    }

    @Provides
    BundlingContract.BundlingView provideView() {
        return view;
    }

    @Provides
    BundlingContract.Detachable providePresenter(BundlingContract.BundlingView bundlingView) {
        // Each call builds a presenter that registers on the EventBus and shows loading at once;
        // DaggerBundlingComponent caches the result, so one component yields one presenter.
        return new BundlingEventPresenter(bundlingView);
    }
}
