/*
 * Binds a TitleHolder's views by passing the target and the source, cast to View, to
 * TitleHolder_ViewBinding, whose instance is the returned Unbinder.
 */
package com.valsaro.minebex.martshow.findsimilar.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TitleHolder_ViewBinder implements ViewBinder<TitleHolder> {

    @Override
    public Unbinder bind(Finder finder, TitleHolder target, Object source) {
        return new TitleHolder_ViewBinding(target, (View) source);
    }
}
