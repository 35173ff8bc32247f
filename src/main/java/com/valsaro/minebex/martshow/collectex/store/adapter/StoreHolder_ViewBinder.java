/*
 * Binds a store holder by handing it and the source, cast to View, to its view binding; any other
 * source type fails.
 */
package com.valsaro.minebex.martshow.collectex.store.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StoreHolder_ViewBinder implements ViewBinder<StoreHolder> {
    @Override
    public Unbinder bind(Finder finder, StoreHolder target, Object source) {
        return new StoreHolder_ViewBinding(target, (View) source);
    }
}
