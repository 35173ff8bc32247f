/*
 * Binds a DiscoveryBrandInfoCell by casting the source to a View and giving both to
 * DiscoveryBrandInfoCell_ViewBinding, whose instance is returned as the Unbinder.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscoveryBrandInfoCell_ViewBinder implements ViewBinder<DiscoveryBrandInfoCell> {
  @Override public Unbinder bind(Finder finder, DiscoveryBrandInfoCell target, Object source) {
    return new DiscoveryBrandInfoCell_ViewBinding(target, (View) source);
  }
}
