package com.valsaro.minebex.martshow.home.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MsImageBannerHolder_ViewBinder implements ViewBinder<MsImageBannerHolder> {

    @Override
    public Unbinder bind(Finder finder, MsImageBannerHolder target, Object source) {
        return new MsImageBannerHolderUnbinder<>(target, finder, source);
    }
}
