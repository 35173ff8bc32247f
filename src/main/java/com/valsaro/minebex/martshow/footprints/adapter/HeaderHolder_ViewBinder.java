/*
 * Binds a HeaderHolder's views by passing the target and the source, cast to View, to
 * HeaderHolder_ViewBinding, whose instance is the returned Unbinder.
 */
package com.valsaro.minebex.martshow.footprints.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HeaderHolder_ViewBinder implements ViewBinder<HeaderHolder> {

    @Override
    public Unbinder bind(Finder finder, HeaderHolder target, Object source) {
        return new HeaderHolder_ViewBinding(target, (View) source);
    }
}
