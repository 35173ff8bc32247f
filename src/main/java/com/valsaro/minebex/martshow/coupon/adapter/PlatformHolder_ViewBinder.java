/*
 * Binds a PlatformHolder's views by passing the target and the source, cast to View, to
 * PlatformHolder_ViewBinding, whose instance is the returned Unbinder.
 */
package com.valsaro.minebex.martshow.coupon.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PlatformHolder_ViewBinder implements ViewBinder<PlatformHolder> {

    @Override
    public Unbinder bind(Finder finder, PlatformHolder target, Object source) {
        return new PlatformHolder_ViewBinding(target, (View) source);
    }
}
