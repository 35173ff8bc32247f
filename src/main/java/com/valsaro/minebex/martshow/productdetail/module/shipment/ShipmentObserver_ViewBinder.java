package com.valsaro.minebex.martshow.productdetail.module.shipment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valsaro.android.nuwa.Hack;

/**
 * Connects ShipmentObserver to the binding library. The actual work of bind is handed to
 * ShipmentObserver_ViewBinding with target and source view.
 */
public final class ShipmentObserver_ViewBinder implements ViewBinder<ShipmentObserver> {
  public ShipmentObserver_ViewBinder() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public Unbinder bind(Finder finder, ShipmentObserver target, Object source) {
    return new ShipmentObserver_ViewBinding<>(target, (View) source);
  }
}
