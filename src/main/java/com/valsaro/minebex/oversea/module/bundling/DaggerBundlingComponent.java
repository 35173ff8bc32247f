/*
 * Wires the bundling screen's graph by hand. A builder takes the required BundlingModule,
 * initialize chains ViewFactory into PresenterFactory, and inject passes the activity to a members
 * injector that receives the presenter. The presenter provider is wrapped in DoubleCheck, so every
 * injection through one component gets the same presenter instance.
 */
package com.valsaro.minebex.oversea.module.bundling;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract.BundlingView;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract.Detachable;
import com.valsaro.minebex.oversea.module.bundling.view.BundlingActivity;
import com.valsaro.minebex.oversea.module.bundling.view.BundlingActivity_MembersInjector;

import javax.inject.Provider;
import dagger.MembersInjector;
import dagger.internal.Preconditions;

public final class DaggerBundlingComponent implements BundlingComponent {

    private Provider<BundlingView> viewProvider;

    private Provider<Detachable> presenterProvider;

    private MembersInjector<BundlingActivity> membersInjector;

    private DaggerBundlingComponent(Builder builder) {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        assert builder != null;
        // initialize must run here, before any inject, because inject reads membersInjector.
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(Builder builder) {

        this.viewProvider = ViewFactory.create(builder.bundlingModule);

        // DoubleCheck keeps the first presenter; without it each request would build another
        // presenter and register another EventBus subscriber.
        this.presenterProvider = dagger.internal.DoubleCheck.provider(
                PresenterFactory.create(builder.bundlingModule, viewProvider));

        this.membersInjector =
                BundlingActivity_MembersInjector.create(presenterProvider);
    }

    @Override
    public void inject(BundlingActivity bundlingActivity) {
        membersInjector.injectMembers(bundlingActivity);
    }

    public static final class Builder {
        private BundlingModule bundlingModule;

        private Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public BundlingComponent build() {
            // A builder whose module was never set fails here, instead of failing later inside
            // initialize.
            if (bundlingModule == null) {
                throw new IllegalStateException(
                        BundlingModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerBundlingComponent(this);
        }

        public Builder bundlingModule(BundlingModule bundlingModule) {
            // Null is rejected at once by checkNotNull, so the check in build only catches a
            // module that was never set.
            this.bundlingModule = Preconditions.checkNotNull(bundlingModule);
            return this;
        }
    }
}
