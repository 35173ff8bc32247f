package com.valsaro.minebex.martshow.home.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MsPostHolder_ViewBinder implements ViewBinder<MsPostHolder> {

    @Override
    public Unbinder bind(Finder finder, MsPostHolder target, Object source) {
        return new MsPostHolderUnbinder<>(target, finder, source);
    }
}
