/*
 * Lets ButterKnife bind a DeliverTimeObserver by wrapping it and its source view in
 * DeliverTimeObserver_ViewBinding, returned as the Unbinder.
 */
package com.valsaro.minebex.pdtdetail.module.deliver;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeliverTimeObserver_ViewBinder implements ViewBinder<DeliverTimeObserver> {

    @Override
    public Unbinder bind(Finder finder, DeliverTimeObserver target, Object source) {
        // The finder is unused, and source must be a View or the cast throws.
        return new DeliverTimeObserver_ViewBinding(target, (View) source);
    }

}
