/*
 * ButterKnife binder for BearDialog that returns a new generated BearDialog_ViewBinding as the
 * Unbinder.
 */
package com.valsaro.minebex.martshow.home.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BearDialog_ViewBinder implements ViewBinder<BearDialog> {
    @Override
    public Unbinder bind(Finder finder, BearDialog target, Object source) {
        return new BearDialog_ViewBinding<>(target, finder, source);
    }
}
