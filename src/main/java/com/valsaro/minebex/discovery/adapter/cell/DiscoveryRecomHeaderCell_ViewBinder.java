/*
 * Binds a DiscoveryRecomHeaderCell by casting the source to a View and passing it with the cell to
 * DiscoveryRecomHeaderCell_ViewBinding.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscoveryRecomHeaderCell_ViewBinder implements ViewBinder<DiscoveryRecomHeaderCell> {
  @Override public Unbinder bind(Finder finder, DiscoveryRecomHeaderCell target, Object source) {
    return new DiscoveryRecomHeaderCell_ViewBinding(target, (View) source);
  }
}
