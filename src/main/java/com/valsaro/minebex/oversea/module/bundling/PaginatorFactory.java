/*
 * Provider that builds a Paginator on each get. It pulls the current product view and data source
 * from their providers and passes both to ProductModule. Nothing is cached, so every call yields a
 * paginator that has already shown loading and asked for page 1. Both providers must be ready
 * before get runs.
 */
package com.valsaro.minebex.oversea.module.bundling;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract.BundlingDataSource;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract.BundlingProductView;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract.Paginator;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class PaginatorFactory implements Factory<Paginator> {

    private final ProductModule module;

    private final Provider<BundlingProductView> productViewProvider;

    private final Provider<BundlingDataSource> dataSourceProvider;

    public PaginatorFactory(ProductModule module,
                            Provider<BundlingProductView> productViewProvider,
                            Provider<BundlingDataSource> dataSourceProvider) {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        assert module != null;
        this.module = module;
        assert productViewProvider != null;
        this.productViewProvider = productViewProvider;
        assert dataSourceProvider != null;
        this.dataSourceProvider = dataSourceProvider;
    }

    @Override
    public Paginator get() {
        return providePaginator();
    }

    public Paginator providePaginator() {
        // The view provider is read before the data source, and both are resolved on every call;
        // with DataSourceFactory behind it, each paginator gets a new repository. A null paginator
        // from the module becomes a NullPointerException.
        return Preconditions.checkNotNull(module.providePaginator(productViewProvider.get(), dataSourceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry used by DaggerProductComponent; it does the same as calling the constructor.
     */
    public static Factory<Paginator> create(ProductModule module,
                                        Provider<BundlingProductView> productViewProvider,
                                        Provider<BundlingDataSource> dataSourceProvider){
        return new PaginatorFactory(module, productViewProvider, dataSourceProvider);
    }
}
