/*
 * Binds a DiscoveryNewlyBrandItemCell: the source is cast to a View, and a non-View source throws
 * ClassCastException before the ViewBinding is built.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscoveryNewlyBrandItemCell_ViewBinder implements ViewBinder<DiscoveryNewlyBrandItemCell> {
  @Override public Unbinder bind(Finder finder, DiscoveryNewlyBrandItemCell target, Object source) {
    return new DiscoveryNewlyBrandItemCell_ViewBinding(target, (View) source);
  }
}
