/*
 * Lets ButterKnife bind a PromotionCouponModule by wrapping it and its source view in
 * PromotionCouponModule_ViewBinding.
 */
package com.valsaro.minebex.pdtdetail.module;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class PromotionCouponModule_ViewBinder implements butterknife.internal.ViewBinder<PromotionCouponModule> {

    @Override
    public Unbinder bind(Finder finder, PromotionCouponModule target, Object source) {
        // The finder is unused, and source must be a View or the cast throws.
        return new PromotionCouponModule_ViewBinding(target, (View) source);
    }

}
