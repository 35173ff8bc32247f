package com.valsaro.minebex.idle.dialog.agrgroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The dialog looks its views up itself and binds no fields, so there is nothing to unbind.
 */
public final class AgeGroupSelectDialog_ViewBinder implements ViewBinder<AgeGroupSelectDialog> {

    @Override
    public Unbinder bind(Finder finder, AgeGroupSelectDialog target, Object source) {
        return Unbinder.EMPTY;
    }
}
