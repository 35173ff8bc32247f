package com.valsaro.minebex.discovery.adapter.cell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscoveryBrandInfoCell_ViewBinder implements ViewBinder<DiscoveryBrandInfoCell> {
  @Override public Unbinder bind(Finder finder, DiscoveryBrandInfoCell target, Object source) {
    return new DiscoveryBrandInfoCellUnbinder<>(target, finder, source);
  }
}
