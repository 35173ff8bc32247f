/*
 * Lets ButterKnife bind a ShipmentObserver by wrapping it and its source view in
 * ShipmentObserver_ViewBinding, returned as the Unbinder.
 */
package com.valsaro.minebex.pdtdetail.module.shipment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShipmentObserver_ViewBinder implements ViewBinder<ShipmentObserver> {

    @Override
    public Unbinder bind(Finder finder, ShipmentObserver target, Object source) {
        // The finder is unused, and source must be a View or the cast throws.
        return new ShipmentObserver_ViewBinding(target, (View) source);
    }

}
