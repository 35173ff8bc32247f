package com.valsaro.minebex.martshow.coupon.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PlatformHolder_ViewBinder implements ViewBinder<PlatformHolder> {

    @Override
    public Unbinder bind(Finder finder, PlatformHolder target, Object source) {
        return new PlatformHolderUnbinder<>(target, finder, source);
    }
}
