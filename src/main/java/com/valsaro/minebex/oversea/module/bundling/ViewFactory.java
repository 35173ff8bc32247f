/*
 * Provider that returns the BundlingView held by BundlingModule; DaggerBundlingComponent builds it
 * first and feeds it into the presenter factory.
 */
package com.valsaro.minebex.oversea.module.bundling;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract.BundlingView;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ViewFactory implements Factory<BundlingView> {

    private final BundlingModule module;

    public ViewFactory(BundlingModule module) {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        assert module != null;
        this.module = module;
    }

    @Override
    public BundlingView get() {
        return provideView();
    }

    public BundlingView provideView() {
        // A module built with a null view passes construction but fails here with
        // NullPointerException when the presenter is first requested.
        return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BundlingView> create(BundlingModule module) {
        return new ViewFactory(module);
    }
}
