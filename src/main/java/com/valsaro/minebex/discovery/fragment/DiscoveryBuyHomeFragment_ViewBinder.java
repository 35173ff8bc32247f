/*
 * Binds a DiscoveryBuyHomeFragment against the source object cast to a View, returning
 * DiscoveryBuyHomeFragment_ViewBinding; the finder argument is ignored.
 */
package com.valsaro.minebex.discovery.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscoveryBuyHomeFragment_ViewBinder implements ViewBinder<DiscoveryBuyHomeFragment> {
  @Override public Unbinder bind(Finder finder, DiscoveryBuyHomeFragment target, Object source) {
    return new DiscoveryBuyHomeFragment_ViewBinding(target, (View) source);
  }
}
