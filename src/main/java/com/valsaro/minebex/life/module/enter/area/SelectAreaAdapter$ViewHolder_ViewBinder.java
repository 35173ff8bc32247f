/*
 * Binds a SelectAreaAdapter row holder's fields against the View passed as source and returns that
 * binding as the Unbinder.
 */
package com.valsaro.minebex.life.module.enter.area;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectAreaAdapter$ViewHolder_ViewBinder implements ViewBinder<SelectAreaAdapter.ViewHolder> {
    @Override
    public Unbinder bind(Finder finder, final SelectAreaAdapter.ViewHolder target, Object source) {
        return new SelectAreaAdapter$ViewHolder_ViewBinding<>(target, (View) source);
    }
}
