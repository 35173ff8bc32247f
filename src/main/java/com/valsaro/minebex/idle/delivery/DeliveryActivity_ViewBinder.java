package com.valsaro.minebex.idle.delivery;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Each bind call creates a new unbinder holding this target and source view.
 */
public final class DeliveryActivity_ViewBinder implements ViewBinder<DeliveryActivity> {

    @Override
    public Unbinder bind(Finder finder, DeliveryActivity target, Object source) {
        // The target and source view pass to the unbinder in that order.
        return new DeliveryActivity_ViewBinding(target, target.getWindow().getDecorView());
    }
}
