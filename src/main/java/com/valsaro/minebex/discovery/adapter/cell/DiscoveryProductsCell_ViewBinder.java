/*
 * Binds a DiscoveryProductsCell, casting the source to a View and returning the
 * DiscoveryProductsCell_ViewBinding made from it as the Unbinder.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscoveryProductsCell_ViewBinder implements ViewBinder<DiscoveryProductsCell> {
  @Override public Unbinder bind(Finder finder, DiscoveryProductsCell target, Object source) {
    return new DiscoveryProductsCell_ViewBinding(target, (View) source);
  }
}
