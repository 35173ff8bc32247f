/*
 * Binds a LoopAdsHolder's views by passing the target and the source, cast to View, to
 * LoopAdsHolder_ViewBinding, whose instance is the returned Unbinder.
 */
package com.valsaro.minebex.martshow.ex.category.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoopAdsHolder_ViewBinder implements ViewBinder<LoopAdsHolder> {

    @Override
    public Unbinder bind(Finder finder, LoopAdsHolder target, Object source) {
        return new LoopAdsHolder_ViewBinding(target, (View) source);
    }
}
