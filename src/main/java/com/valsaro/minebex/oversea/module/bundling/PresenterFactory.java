/*
 * Provider that builds the bundling presenter by taking the view from its provider and handing it
 * to BundlingModule. It creates a new presenter on each get; DaggerBundlingComponent wraps it in
 * DoubleCheck so only the first one is kept.
 */
package com.valsaro.minebex.oversea.module.bundling;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract.Detachable;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class PresenterFactory implements Factory<Detachable> {

    private final BundlingModule module;

    private final Provider<BundlingContract.BundlingView> viewProvider;

    public PresenterFactory(BundlingModule module, Provider<BundlingContract.BundlingView> viewProvider) {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        assert module != null;
        this.module = module;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
    }

    @Override
    public Detachable get() {
        return providePresenter();
    }

    public Detachable providePresenter() {
        // The view is fetched before the module call, and a null presenter raises
        // NullPointerException instead of being injected.
        return Preconditions.checkNotNull(module.providePresenter(viewProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Detachable> create(BundlingModule module,
            Provider<BundlingContract.BundlingView> viewProvider) {
        return new PresenterFactory(module, viewProvider);
    }
}
