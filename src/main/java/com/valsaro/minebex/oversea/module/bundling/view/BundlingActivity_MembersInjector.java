/*
 * Puts a Detachable presenter into a BundlingActivity that already exists, taking it from the
 * Provider given at construction. Get an injector through create or the constructor, then call
 * injectMembers or injectBundlingActivity once for each activity instance.
 */
package com.valsaro.minebex.oversea.module.bundling.view;

import javax.inject.Provider;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract.Detachable;

@SuppressWarnings("all")
public final class BundlingActivity_MembersInjector implements dagger.MembersInjector {
    private final Provider<Detachable> presenterProvider;

    @Override
    public void injectMembers(Object instance) {
        // The raw MembersInjector passes an Object, so anything that is not a BundlingActivity
        // throws ClassCastException here before any field is set.
        injectBundlingActivity((BundlingActivity) instance);
    }

    public BundlingActivity_MembersInjector(Provider<Detachable> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    public static dagger.MembersInjector<BundlingActivity> create(Provider<Detachable> presenterProvider) {
        return new BundlingActivity_MembersInjector(presenterProvider);
    }

    public void injectBundlingActivity(BundlingActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Calls get() on every injection, so the Provider passed in decides whether activities
        // share one Detachable or each get a new one.
        instance.presenter = presenterProvider.get();
    }
}
