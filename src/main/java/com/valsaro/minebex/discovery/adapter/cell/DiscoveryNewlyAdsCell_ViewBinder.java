package com.valsaro.minebex.discovery.adapter.cell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscoveryNewlyAdsCell_ViewBinder implements ViewBinder<DiscoveryNewlyAdsCell> {
  @Override public Unbinder bind(Finder finder, DiscoveryNewlyAdsCell target, Object source) {
    return new DiscoveryNewlyAdsCellUnbinder<>(target, finder, source);
  }
}
