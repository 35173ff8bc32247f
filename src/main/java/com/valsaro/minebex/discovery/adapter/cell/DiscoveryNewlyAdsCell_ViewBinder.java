/*
 * Binds a DiscoveryNewlyAdsCell by passing the cell and the source, cast to a View, to
 * DiscoveryNewlyAdsCell_ViewBinding; the finder is ignored.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscoveryNewlyAdsCell_ViewBinder implements ViewBinder<DiscoveryNewlyAdsCell> {
  @Override public Unbinder bind(Finder finder, DiscoveryNewlyAdsCell target, Object source) {
    return new DiscoveryNewlyAdsCell_ViewBinding(target, (View) source);
  }
}
