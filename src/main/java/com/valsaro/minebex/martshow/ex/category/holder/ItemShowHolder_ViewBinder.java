/*
 * Binds an ItemShowHolder's views by passing the target and the source, cast to View, to
 * ItemShowHolder_ViewBinding, whose instance is the returned Unbinder.
 */
package com.valsaro.minebex.martshow.ex.category.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemShowHolder_ViewBinder implements ViewBinder<ItemShowHolder> {
    @Override
    public Unbinder bind(Finder finder, ItemShowHolder target, Object source) {
        return new ItemShowHolder_ViewBinding(target, (View) source);
    }
}
