/*
 * Binds an add-on item holder by passing it and the source, cast to View, to its view binding; a
 * non-View source fails the cast.
 */
package com.valsaro.minebex.martshow.collectex.product.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddOnItemHolder_ViewBinder implements ViewBinder<AddOnItemHolder> {
    @Override
    public Unbinder bind(Finder finder, AddOnItemHolder target, Object source) {
        return new AddOnItemHolder_ViewBinding(target, (View) source);
    }
}
