/*
 * Binds a MsMosaicPosterHolder's views by passing the target and the source, cast to View, to
 * MsMosaicPosterHolder_ViewBinding, whose instance is the returned Unbinder.
 */
package com.valsaro.minebex.martshow.ex.category.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MsMosaicPosterHolder_ViewBinder implements ViewBinder<MsMosaicPosterHolder> {

    @Override
    public Unbinder bind(Finder finder, MsMosaicPosterHolder target, Object source) {
        return new MsMosaicPosterHolder_ViewBinding(target, (View) source);
    }
}
