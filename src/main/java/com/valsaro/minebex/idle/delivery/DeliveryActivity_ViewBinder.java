package com.valsaro.minebex.idle.delivery;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Each bind call creates a new unbinder holding this target, finder and source.
 */
public final class DeliveryActivity_ViewBinder implements ViewBinder<DeliveryActivity> {

    @Override
    public Unbinder bind(Finder finder, DeliveryActivity target, Object source) {
        // The target, finder and source pass to the unbinder in that order.
        return new DeliveryActivityUnbinder<>(target, finder, source);
    }
}
