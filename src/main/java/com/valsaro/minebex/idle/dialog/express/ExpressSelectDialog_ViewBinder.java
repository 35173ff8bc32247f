package com.valsaro.minebex.idle.dialog.express;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Each bind call creates a new unbinder holding this target, finder and source.
 */
public final class ExpressSelectDialog_ViewBinder implements ViewBinder<ExpressSelectDialog> {

    @Override
    public Unbinder bind(Finder finder, ExpressSelectDialog target, Object source) {
        // The target, finder and source pass to the unbinder in that order.
        return new ExpressSelectDialogUnbinder<>(target, finder, source);
    }
}
