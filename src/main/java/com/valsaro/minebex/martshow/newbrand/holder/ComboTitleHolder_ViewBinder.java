/*
 * Binds a ComboTitleHolder's views by passing the target and the source, cast to View, to
 * ComboTitleHolder_ViewBinding, whose instance is the returned Unbinder.
 */
package com.valsaro.minebex.martshow.newbrand.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ComboTitleHolder_ViewBinder implements ViewBinder<ComboTitleHolder> {

    @Override
    public Unbinder bind(Finder finder, ComboTitleHolder target, Object source) {
        return new ComboTitleHolder_ViewBinding(target, (View) source);
    }
}
