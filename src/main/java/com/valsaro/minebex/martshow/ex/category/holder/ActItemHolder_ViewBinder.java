/*
 * Binds an ActItemHolder's views by passing the target and the source, cast to View, to
 * ActItemHolder_ViewBinding, whose instance is the returned Unbinder.
 */
package com.valsaro.minebex.martshow.ex.category.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActItemHolder_ViewBinder implements ViewBinder<ActItemHolder> {

    @Override
    public Unbinder bind(Finder finder, ActItemHolder target, Object source) {
        return new ActItemHolder_ViewBinding(target, (View) source);
    }
}
