/*
 * Binds a ProductFindSimilarHolder's views by passing the target and the source, cast to View, to
 * ProductFindSimilarHolder_ViewBinding, whose instance is returned as the Unbinder.
 */
package com.valsaro.minebex.martshow.footprints.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductFindSimilarHolder_ViewBinder implements ViewBinder<ProductFindSimilarHolder> {

    @Override
    public Unbinder bind(Finder finder, ProductFindSimilarHolder target, Object source) {
        return new ProductFindSimilarHolder_ViewBinding(target, (View) source);
    }
}
