/*
 * ButterKnife view binder for PinTuanIntroductionObserver. bind() creates and returns a
 * PinTuanIntroductionObserver_Unbinder for the target, finder and source.
 */
package com.valsaro.minebex.martshow.productdetail.module.pintuan;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PinTuanIntroductionObserver_ViewBinder implements ViewBinder<PinTuanIntroductionObserver> {
    @Override
    public Unbinder bind(final Finder finder, final PinTuanIntroductionObserver target, Object source) {
        return new PinTuanIntroductionObserver_Unbinder<>(target, finder, source);
    }
}
