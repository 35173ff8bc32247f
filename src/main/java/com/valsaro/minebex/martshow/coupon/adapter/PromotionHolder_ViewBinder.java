/*
 * Binds a PromotionHolder's views by passing the target and the source, cast to View, to
 * PromotionHolder_ViewBinding, whose instance is the returned Unbinder.
 */
package com.valsaro.minebex.martshow.coupon.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PromotionHolder_ViewBinder implements ViewBinder<PromotionHolder> {

    @Override
    public Unbinder bind(Finder finder, PromotionHolder target, Object source) {
        return new PromotionHolder_ViewBinding(target, (View) source);
    }
}
