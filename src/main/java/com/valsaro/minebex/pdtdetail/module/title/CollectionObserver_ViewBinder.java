/*
 * ButterKnife binder for CollectionObserver: bind passes the target, finder and source to a new
 * CollectionObserver_Unbinder and returns it.
 */
package com.valsaro.minebex.pdtdetail.module.title;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CollectionObserver_ViewBinder implements ViewBinder<CollectionObserver> {
    @Override public Unbinder bind(final Finder finder, CollectionObserver target, Object source) {
        return new CollectionObserver_Unbinder<>(target, finder, source);
    }
}
