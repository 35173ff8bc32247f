/*
 * Dagger module for the product list. It returns the view it was given, a fresh BundlingRepository
 * as the data source, and a BundlingPaginator that ties the two together. The two methods that
 * construct objects build a new instance on each call.
 */
package com.valsaro.minebex.oversea.module.bundling;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract.BundlingDataSource;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract.BundlingProductView;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract.Paginator;
import com.valsaro.minebex.oversea.module.bundling.data.BundlingRepository;
import com.valsaro.minebex.oversea.module.bundling.presenter.BundlingPaginator;

import dagger.Provides;

public class ProductModule {

    private final BundlingProductView productView;

    public ProductModule(BundlingProductView productView) {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        this.productView = productView;
    }

    @Provides
    BundlingProductView provideProductView() {
        return productView;
    }

    @Provides
    BundlingDataSource provideDataSource() {
        // A new repository per call, so no two paginators built through this module share one.
        return new BundlingRepository();
    }

    /**
     * The paginator shows loading and requests page 1 while it is being built, so the view must
     * already answer getTabId and getTopIds.
     */
    @Provides
    Paginator providePaginator(BundlingProductView view, BundlingDataSource dataSource){
        return new BundlingPaginator(view, dataSource);
    }
}
