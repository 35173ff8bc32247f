/*
 * Gives a BundlingProductFragment its Paginator presenter after the fragment is created, using the
 * Provider passed to create or the constructor. Each call to injectMembers or
 * injectBundlingProductFragment sets the field once on the instance it is given.
 */
package com.valsaro.minebex.oversea.module.bundling.view;

import javax.inject.Provider;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract.Paginator;

@SuppressWarnings("all")
public final class BundlingProductFragment_MembersInjector implements dagger.MembersInjector {
    private final Provider<Paginator> presenterProvider;

    @Override
    public void injectMembers(Object instance) {
        // Casts to BundlingProductFragment, so an instance of any other type fails here with
        // ClassCastException.
        injectBundlingProductFragment((BundlingProductFragment) instance);
    }

    public BundlingProductFragment_MembersInjector(Provider<Paginator> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    public static dagger.MembersInjector<BundlingProductFragment> create(Provider<Paginator> presenterProvider) {
        return new BundlingProductFragment_MembersInjector(presenterProvider);
    }

    public void injectBundlingProductFragment(BundlingProductFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Calls get() on every injection, so the Provider decides whether fragments share one
        // Paginator.
        instance.presenter = presenterProvider.get();
    }
}
