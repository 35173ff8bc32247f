/*
 * ButterKnife view binder for PinTuanFellowObserver; bind() creates and returns a
 * PinTuanFellowObserver_Unbinder for the target, finder and source.
 */
package com.valsaro.minebex.martshow.productdetail.module.pintuan;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PinTuanFellowObserver_ViewBinder implements ViewBinder<PinTuanFellowObserver> {
    @Override
    public Unbinder bind(final Finder finder, final PinTuanFellowObserver target, Object source) {
        return new PinTuanFellowObserver_Unbinder<>(target, finder, source);
    }
}
