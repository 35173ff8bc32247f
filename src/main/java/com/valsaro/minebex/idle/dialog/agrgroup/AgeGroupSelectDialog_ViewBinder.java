package com.valsaro.minebex.idle.dialog.agrgroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Each bind call creates a new unbinder holding this target, finder and source.
 */
public final class AgeGroupSelectDialog_ViewBinder implements ViewBinder<AgeGroupSelectDialog> {

    @Override
    public Unbinder bind(Finder finder, AgeGroupSelectDialog target, Object source) {
        // The target, finder and source pass to the unbinder in that order.
        return new AgeGroupSelectDialogUnbinder<>(target, finder, source);
    }
}
