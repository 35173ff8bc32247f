package com.valsaro.minebex.idle.dialog.express;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Each bind call creates a new unbinder holding this target and source view.
 */
public final class ExpressSelectDialog_ViewBinder implements ViewBinder<ExpressSelectDialog> {

    @Override
    public Unbinder bind(Finder finder, ExpressSelectDialog target, Object source) {
        // The target and source view pass to the unbinder in that order.
        return new ExpressSelectDialog_ViewBinding(target, (View) source);
    }
}
