/*
 * Provider that returns the view stored in ProductModule on each get, so every caller sees the
 * same view object. A null view becomes a NullPointerException instead of flowing into
 * PaginatorFactory.
 */
package com.valsaro.minebex.oversea.module.bundling;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract.BundlingProductView;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ProductViewFactory implements Factory<BundlingProductView> {

    private final ProductModule module;

    public ProductViewFactory(ProductModule module) {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        assert module != null;
        this.module = module;
    }

    @Override
    public BundlingProductView get() {
        return provideProductView();
    }

    public BundlingProductView provideProductView() {
        // A module built with a null view fails here, at the first get, not when the module is
        // constructed.
        return Preconditions.checkNotNull(module.provideProductView(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BundlingProductView> create(ProductModule module) {
        return new ProductViewFactory(module);
    }
}
