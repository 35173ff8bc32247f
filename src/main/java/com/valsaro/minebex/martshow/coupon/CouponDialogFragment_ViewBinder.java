/*
 * Binds a CouponDialogFragment's views by handing the target and the source, cast to View, to
 * CouponDialogFragment_ViewBinding, which serves as the returned Unbinder.
 */
package com.valsaro.minebex.martshow.coupon;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CouponDialogFragment_ViewBinder implements ViewBinder<CouponDialogFragment> {

    @Override
    public Unbinder bind(Finder finder, CouponDialogFragment target, Object source) {
        return new CouponDialogFragment_ViewBinding(target, (View) source);
    }
}
