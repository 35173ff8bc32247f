package com.valsaro.minebex.martshow.home.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MsAdsScrollHolder_ViewBinder implements ViewBinder<MsAdsScrollHolder> {

    @Override
    public Unbinder bind(Finder finder, MsAdsScrollHolder target, Object source) {
        return new MsAdsScrollHolderUnbinder<>(target, finder, source);
    }
}
