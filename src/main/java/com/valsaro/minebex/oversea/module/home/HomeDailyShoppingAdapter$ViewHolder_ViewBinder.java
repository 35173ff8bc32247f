/*
 * Creates the binding for a HomeDailyShoppingAdapter view holder by casting the source to View and
 * returning the resulting ViewBinding object as the Unbinder.
 */
package com.valsaro.minebex.oversea.module.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeDailyShoppingAdapter$ViewHolder_ViewBinder
        implements ViewBinder<HomeDailyShoppingAdapter.ViewHolder> {

    @Override
    public Unbinder bind(Finder finder, HomeDailyShoppingAdapter.ViewHolder target, Object source) {
        // The Finder is not passed on, and a source that is not a View throws ClassCastException.
        return new HomeDailyShoppingAdapter$ViewHolder_ViewBinding(target, (View) source);
    }
}
