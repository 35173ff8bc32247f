/*
 * Binds a SelectDistrictAdapter row holder's fields against the View passed as source and returns
 * that binding as the Unbinder.
 */
package com.valsaro.minebex.life.module.enter.area;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectDistrictAdapter$ViewHolder_ViewBinder implements ViewBinder<SelectDistrictAdapter.ViewHolder> {
    @Override
    public Unbinder bind(Finder finder, final SelectDistrictAdapter.ViewHolder target, Object source) {
        return new SelectDistrictAdapter$ViewHolder_ViewBinding<>(target, (View) source);
    }
}
