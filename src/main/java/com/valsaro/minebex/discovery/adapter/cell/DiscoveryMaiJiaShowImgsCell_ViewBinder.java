/*
 * Binds a DiscoveryMaiJiaShowImgsCell by casting the source object to a View and returning
 * DiscoveryMaiJiaShowImgsCell_ViewBinding, which later serves as the Unbinder.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscoveryMaiJiaShowImgsCell_ViewBinder implements ViewBinder<DiscoveryMaiJiaShowImgsCell> {
  @Override public Unbinder bind(Finder finder, DiscoveryMaiJiaShowImgsCell target, Object source) {
    return new DiscoveryMaiJiaShowImgsCell_ViewBinding(target, (View) source);
  }
}
