/*
 * Binds a DiscoveryBottomCell by casting the source to a View and passing it, with the cell, to
 * DiscoveryBottomCell_ViewBinding; the finder goes unused.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscoveryBottomCell_ViewBinder implements ViewBinder<DiscoveryBottomCell> {
  @Override public Unbinder bind(Finder finder, DiscoveryBottomCell target, Object source) {
    return new DiscoveryBottomCell_ViewBinding(target, (View) source);
  }
}
