/*
 * Binds a DiscoveryRecomBrandInfoCell by casting the source to a View and returning
 * DiscoveryRecomBrandInfoCell_ViewBinding; a non-View source throws ClassCastException.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscoveryRecomBrandInfoCell_ViewBinder implements ViewBinder<DiscoveryRecomBrandInfoCell> {
  @Override public Unbinder bind(Finder finder, DiscoveryRecomBrandInfoCell target, Object source) {
    return new DiscoveryRecomBrandInfoCell_ViewBinding(target, (View) source);
  }
}
