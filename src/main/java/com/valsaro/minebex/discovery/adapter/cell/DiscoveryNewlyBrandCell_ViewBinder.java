/*
 * Binds a DiscoveryNewlyBrandCell, casting the source to a View and returning the
 * DiscoveryNewlyBrandCell_ViewBinding built from it as the Unbinder.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscoveryNewlyBrandCell_ViewBinder implements ViewBinder<DiscoveryNewlyBrandCell> {
  @Override public Unbinder bind(Finder finder, DiscoveryNewlyBrandCell target, Object source) {
    return new DiscoveryNewlyBrandCell_ViewBinding(target, (View) source);
  }
}
