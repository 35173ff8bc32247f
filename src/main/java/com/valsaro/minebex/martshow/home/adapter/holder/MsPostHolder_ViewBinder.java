/*
 * Binds a MsPostHolder's views by passing the target and the source, cast to View, to
 * MsPostHolder_ViewBinding, whose instance is the returned Unbinder.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MsPostHolder_ViewBinder implements ViewBinder<MsPostHolder> {

    @Override
    public Unbinder bind(Finder finder, MsPostHolder target, Object source) {
        return new MsPostHolder_ViewBinding(target, (View) source);
    }
}
