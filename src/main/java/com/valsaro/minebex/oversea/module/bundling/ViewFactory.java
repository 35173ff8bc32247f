package com.valsaro.minebex.oversea.module.bundling;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract.BundlingView;

import dagger.internal.Preconditions;
import dagger.internal.b_2;

public final class ViewFactory implements b_2<BundlingView> {

    private final BundlingModule module;

    public ViewFactory(BundlingModule module) {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        assert module != null;
        this.module = module;
    }

    @Override
    public BundlingView b() {
        return provideView();
    }

    /**
     * Returns the view held by the module. Throws NullPointerException with the message below if
     * that module was built with null.
     */
    public BundlingView provideView() {
        return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b_2<BundlingView> create(BundlingModule module) {
        return new ViewFactory(module);
    }
}
