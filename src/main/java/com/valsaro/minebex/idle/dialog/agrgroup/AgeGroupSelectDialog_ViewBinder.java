package com.valsaro.minebex.idle.dialog.agrgroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Each bind call creates a new unbinder holding this target and source view.
 */
public final class AgeGroupSelectDialog_ViewBinder implements ViewBinder<AgeGroupSelectDialog> {

    @Override
    public Unbinder bind(Finder finder, AgeGroupSelectDialog target, Object source) {
        // The target and source view pass to the unbinder in that order.
        return new AgeGroupSelectDialogUnbinder<>(target, finder, source);
    }
}
