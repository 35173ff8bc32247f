package com.valsaro.minebex.martshow.footprints.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HeaderHolder_ViewBinder implements ViewBinder<HeaderHolder> {

    @Override
    public Unbinder bind(Finder finder, HeaderHolder target, Object source) {
        return new HeaderHolderUnbinder<>(target, finder, source);
    }
}
