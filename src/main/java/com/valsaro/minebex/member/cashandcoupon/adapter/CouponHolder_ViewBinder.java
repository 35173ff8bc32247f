/*
 * Binds a CouponHolder's views by passing the target and the source, cast to View, to
 * CouponHolder_ViewBinding, whose instance is the returned Unbinder.
 */
package com.valsaro.minebex.member.cashandcoupon.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CouponHolder_ViewBinder implements ViewBinder<CouponHolder> {

    @Override
    public Unbinder bind(Finder finder, CouponHolder target, Object source) {
        return new CouponHolder_ViewBinding(target, (View) source);
    }
}
