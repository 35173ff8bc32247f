package com.valsaro.minebex.oversea.module.bundling;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract.Detachable;

import a.a.a_2;
import dagger.internal.Preconditions;
import dagger.internal.b_2;

public final class PresenterFactory implements b_2<Detachable> {

    private final BundlingModule module;

    private final a_2<BundlingContract.BundlingView> viewProvider;

    public PresenterFactory(BundlingModule module, a_2<BundlingContract.BundlingView> viewProvider) {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        // These asserts run only with assertions enabled; otherwise a null is stored silently.
        assert module != null;
        this.module = module;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
    }

    @Override
    public Detachable b() {
        return providePresenter();
    }

    /**
     * Calls the module every time, so each call yields a fresh, already registered presenter. A
     * null result throws NullPointerException.
     */
    public Detachable providePresenter() {
        return Preconditions.checkNotNull(module.providePresenter(viewProvider.b()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b_2<Detachable> create(BundlingModule module,
            a_2<BundlingContract.BundlingView> viewProvider) {
        return new PresenterFactory(module, viewProvider);
    }
}
