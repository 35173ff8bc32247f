package com.valsaro.minebex.oversea.module.bundling;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract.BundlingDataSource;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract.BundlingProductView;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract.Paginator;

import a.a.a_2;
import dagger.internal.Preconditions;
import dagger.internal.b_2;

public final class PaginatorFactory implements b_2<Paginator> {

    private final ProductModule module;

    private final a_2<BundlingProductView> productViewProvider;

    private final a_2<BundlingDataSource> dataSourceProvider;

    public PaginatorFactory(ProductModule module,
                            a_2<BundlingProductView> productViewProvider,
                            a_2<BundlingDataSource> dataSourceProvider) {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        // Asserts run only with assertions enabled. Both providers are read again on every
        // providePaginator call.
        assert module != null;
        this.module = module;
        assert productViewProvider != null;
        this.productViewProvider = productViewProvider;
        assert dataSourceProvider != null;
        this.dataSourceProvider = dataSourceProvider;
    }

    @Override
    public Paginator b() {
        return providePaginator();
    }

    /**
     * Resolves the view and data source, then builds a paginator. Building starts a page-1
     * request, so every call sends one. A null result throws NullPointerException.
     */
    public Paginator providePaginator() {
        return Preconditions.checkNotNull(module.providePaginator(productViewProvider.b(), dataSourceProvider.b()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static b_2<Paginator> create(ProductModule module,
                                        a_2<BundlingProductView> productViewProvider,
                                        a_2<BundlingDataSource> dataSourceProvider){
        return new PaginatorFactory(module, productViewProvider, dataSourceProvider);
    }
}
