/*
 * ButterKnife view binder for PinTuanDrawRuleObserver. bind() returns a
 * PinTuanDrawRuleObserver_Unbinder built from the target, finder and source.
 */
package com.valsaro.minebex.martshow.productdetail.module.pintuan;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PinTuanDrawRuleObserver_ViewBinder implements ViewBinder<PinTuanDrawRuleObserver> {
    @Override
    public Unbinder bind(final Finder finder, final PinTuanDrawRuleObserver target, Object source) {
        return new PinTuanDrawRuleObserver_Unbinder<>(target, finder, source);
    }
}
