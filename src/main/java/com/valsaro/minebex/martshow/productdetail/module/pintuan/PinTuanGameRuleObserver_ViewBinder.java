/*
 * ButterKnife view binder for PinTuanGameRuleObserver. bind() returns a
 * PinTuanGameRuleObserver_Unbinder made from the target, finder and source.
 */
package com.valsaro.minebex.martshow.productdetail.module.pintuan;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PinTuanGameRuleObserver_ViewBinder implements ViewBinder<PinTuanGameRuleObserver> {
    @Override
    public Unbinder bind(final Finder finder, final PinTuanGameRuleObserver target, Object source) {
        return new PinTuanGameRuleObserver_Unbinder<>(target, finder, source);
    }
}
