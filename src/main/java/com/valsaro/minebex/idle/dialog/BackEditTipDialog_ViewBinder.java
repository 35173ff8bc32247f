package com.valsaro.minebex.idle.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Each bind call creates a new unbinder holding this target and source view.
 */
public final class BackEditTipDialog_ViewBinder implements ViewBinder<BackEditTipDialog> {

    @Override
    public Unbinder bind(Finder finder, BackEditTipDialog target, Object source) {
        // The target and source view pass to the unbinder in that order.
        return new BackEditTipDialogUnbinder<>(target, finder, source);
    }
}
