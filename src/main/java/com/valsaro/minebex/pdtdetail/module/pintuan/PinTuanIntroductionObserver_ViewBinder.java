/*
 * Lets ButterKnife bind a PinTuanIntroductionObserver by wrapping it and its source view in
 * PinTuanIntroductionObserver_ViewBinding, returned as the Unbinder.
 */
package com.valsaro.minebex.pdtdetail.module.pintuan;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class PinTuanIntroductionObserver_ViewBinder implements butterknife.internal.ViewBinder<PinTuanIntroductionObserver> {

    @Override
    public Unbinder bind(Finder finder, PinTuanIntroductionObserver target, Object source) {
        // The finder is unused, and source must be a View or the cast throws.
        return new PinTuanIntroductionObserver_ViewBinding(target, (View) source);
    }

}
