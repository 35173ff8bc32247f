package com.valsaro.minebex.martshow.newbrand.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ComboTitleHolder_ViewBinder implements ViewBinder<ComboTitleHolder> {

    @Override
    public Unbinder bind(Finder finder, ComboTitleHolder target, Object source) {
        return new ComboTitleHolderUnbinder<>(target, finder, source);
    }
}
