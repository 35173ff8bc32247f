/*
 * Builds the product list's graph. A builder takes the required ProductModule, initialize links
 * the view and data source factories into PaginatorFactory, and inject hands a
 * BundlingProductFragment its paginator. No provider here is cached, so each get on
 * paginatorProvider makes a new BundlingRepository and a new BundlingPaginator. Each such
 * paginator starts loading page 1 as soon as it is built.
 */
package com.valsaro.minebex.oversea.module.bundling;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract.BundlingDataSource;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract.BundlingProductView;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract.Paginator;
import com.valsaro.minebex.oversea.module.bundling.view.BundlingProductFragment;
import com.valsaro.minebex.oversea.module.bundling.view.BundlingProductFragment_MembersInjector;

import javax.inject.Provider;
import dagger.MembersInjector;
import dagger.internal.Preconditions;

public final class DaggerProductComponent implements ProductComponent {

    private Provider<BundlingProductView> productViewProvider;

    private Provider<BundlingDataSource> dataSourceProvider;

    private Provider<Paginator> paginatorProvider;

    private MembersInjector<BundlingProductFragment> membersInjector;

    private DaggerProductComponent(Builder builder) {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(Builder builder) {

        this.productViewProvider = ProductViewFactory.create(builder.productModule);
        this.dataSourceProvider = DataSourceFactory.create(builder.productModule);

        // Order matters: the view and data source providers must exist before the paginator
        // factory that reads them is created.
        this.paginatorProvider =
                PaginatorFactory.create(builder.productModule, productViewProvider,
                        dataSourceProvider);

        // Every paginator this injector obtains triggers its own page-1 request, because
        // BundlingPaginator loads in its constructor.
        this.membersInjector =
                BundlingProductFragment_MembersInjector.create(paginatorProvider);
    }

    @Override
    public void inject(BundlingProductFragment bundlingProductFragment) {
        membersInjector.injectMembers(bundlingProductFragment);
    }

    public static final class Builder {
        private ProductModule productModule;

        private Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public ProductComponent build() {
            // A builder whose module was never set fails here; a null module is already refused by
            // the setter below.
            if (productModule == null) {
                throw new IllegalStateException(ProductModule.class.getCanonicalName()
                        + " must be set");
            }
            return new DaggerProductComponent(this);
        }

        public Builder productModule(ProductModule productModule) {
            this.productModule = Preconditions.checkNotNull(productModule);
            return this;
        }
    }
}
