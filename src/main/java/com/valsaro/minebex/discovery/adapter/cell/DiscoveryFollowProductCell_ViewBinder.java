/*
 * Binds a DiscoveryFollowProductCell: the source must be a View, since it is cast before being
 * passed with the cell to DiscoveryFollowProductCell_ViewBinding.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscoveryFollowProductCell_ViewBinder implements ViewBinder<DiscoveryFollowProductCell> {
  @Override public Unbinder bind(Finder finder, DiscoveryFollowProductCell target, Object source) {
    return new DiscoveryFollowProductCell_ViewBinding(target, (View) source);
  }
}
