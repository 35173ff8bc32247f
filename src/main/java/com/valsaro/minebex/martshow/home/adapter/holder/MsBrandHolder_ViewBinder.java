/*
 * Binds a MsBrandHolder's views by passing the target and the source, cast to View, to
 * MsBrandHolder_ViewBinding, whose instance is the returned Unbinder.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MsBrandHolder_ViewBinder implements ViewBinder<MsBrandHolder> {

    @Override
    public Unbinder bind(Finder finder, MsBrandHolder target, Object source) {
        return new MsBrandHolder_ViewBinding(target, (View) source);
    }
}
