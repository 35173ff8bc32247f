/*
 * Lets ButterKnife bind a PinTuanGameRuleObserver by wrapping it and its source view in
 * PinTuanGameRuleObserver_ViewBinding, returned as the Unbinder.
 */
package com.valsaro.minebex.pdtdetail.module.pintuan;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class PinTuanGameRuleObserver_ViewBinder implements butterknife.internal.ViewBinder<PinTuanGameRuleObserver> {

    @Override
    public Unbinder bind(Finder finder, PinTuanGameRuleObserver target, Object source) {
        // The finder is unused, and source must be a View or the cast throws.
        return new PinTuanGameRuleObserver_ViewBinding(target, (View) source);
    }

}
