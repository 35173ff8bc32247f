/*
 * Binds a CategoryFragment's views by passing the target and the source, cast to View, to
 * CategoryFragment_ViewBinding, whose instance is the returned Unbinder.
 */
package com.valsaro.minebex.martshow.ex.category;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CategoryFragment_ViewBinder implements ViewBinder<CategoryFragment> {

    @Override
    public Unbinder bind(Finder finder, CategoryFragment target, Object source) {
        return new CategoryFragment_ViewBinding(target, (View) source);
    }
}
