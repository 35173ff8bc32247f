package com.valsaro.minebex.idle.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The dialog looks its views up itself and binds no fields, so there is nothing to unbind.
 */
public final class BackEditTipDialog_ViewBinder implements ViewBinder<BackEditTipDialog> {

    @Override
    public Unbinder bind(Finder finder, BackEditTipDialog target, Object source) {
        return Unbinder.EMPTY;
    }
}
