package com.valsaro.minebex.discovery.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscoveryBuyHomeFragment_ViewBinder implements ViewBinder<DiscoveryBuyHomeFragment> {
  @Override public Unbinder bind(Finder finder, DiscoveryBuyHomeFragment target, Object source) {
    return new DiscoveryBuyHomeFragmentUnbinder<>(target, finder, source);
  }
}
