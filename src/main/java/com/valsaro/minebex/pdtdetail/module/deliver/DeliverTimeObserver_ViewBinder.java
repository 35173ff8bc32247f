package com.valsaro.minebex.pdtdetail.module.deliver;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeliverTimeObserver_ViewBinder implements ViewBinder<DeliverTimeObserver> {

    @Override
    public Unbinder bind(Finder finder, DeliverTimeObserver target, Object source) {
        return new DeliverTimeUnbinder<>(target, finder, source);
    }

}
