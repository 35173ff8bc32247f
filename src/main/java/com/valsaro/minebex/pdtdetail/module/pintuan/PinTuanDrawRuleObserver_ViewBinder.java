/*
 * Lets ButterKnife bind a PinTuanDrawRuleObserver by wrapping it and its source view in
 * PinTuanDrawRuleObserver_ViewBinding, returned as the Unbinder.
 */
package com.valsaro.minebex.pdtdetail.module.pintuan;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class PinTuanDrawRuleObserver_ViewBinder implements butterknife.internal.ViewBinder<PinTuanDrawRuleObserver> {

    @Override
    public Unbinder bind(Finder finder, PinTuanDrawRuleObserver target, Object source) {
        // The finder is unused, and source must be a View or the cast throws.
        return new PinTuanDrawRuleObserver_ViewBinding(target, (View) source);
    }

}
