/*
 * Binds a LabelHolder's views by passing the target and the source, cast to View, to
 * LabelHolder_ViewBinding, whose instance is the returned Unbinder.
 */
package com.valsaro.minebex.martshow.coupon.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LabelHolder_ViewBinder implements ViewBinder<LabelHolder> {

    @Override
    public Unbinder bind(Finder finder, LabelHolder target, Object source) {
        return new LabelHolder_ViewBinding(target, (View) source);
    }
}
