/*
 * Provider that asks ProductModule for a data source on each get and turns a null result into an
 * exception. The module returns a new BundlingRepository every time, so instances are not shared
 * between callers.
 */
package com.valsaro.minebex.oversea.module.bundling;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract.BundlingDataSource;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class DataSourceFactory implements Factory<BundlingDataSource> {

    private final ProductModule module;

    public DataSourceFactory(ProductModule module) {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        assert module != null;
        this.module = module;
    }

    @Override
    public BundlingDataSource get() {
        return provideDataSource();
    }

    public BundlingDataSource provideDataSource() {
        // checkNotNull throws NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(module.provideDataSource(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BundlingDataSource> create(ProductModule module) {
        return new DataSourceFactory(module);
    }
}
