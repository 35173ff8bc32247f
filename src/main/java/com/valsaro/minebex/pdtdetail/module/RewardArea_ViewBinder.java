package com.valsaro.minebex.pdtdetail.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class RewardArea_ViewBinder implements butterknife.internal.ViewBinder<RewardArea> {

    @Override
    public Unbinder bind(Finder finder, RewardArea target, Object source) {
        return new RewardAreaUnbinder<>(target, finder, source);
    }

}
