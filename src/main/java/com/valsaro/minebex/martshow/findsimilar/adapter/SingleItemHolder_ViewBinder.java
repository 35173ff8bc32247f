/*
 * Binds a SingleItemHolder's views by passing the target and the source, cast to View, to
 * SingleItemHolder_ViewBinding, whose instance is the returned Unbinder.
 */
package com.valsaro.minebex.martshow.findsimilar.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SingleItemHolder_ViewBinder implements ViewBinder<SingleItemHolder> {

    @Override
    public Unbinder bind(Finder finder, SingleItemHolder target, Object source) {
        return new SingleItemHolder_ViewBinding(target, (View) source);
    }
}
