/*
 * Binds a DiscoveryContentCell by casting the source to a View and returning a new
 * DiscoveryContentCell_ViewBinding built from the cell and that view.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscoveryContentCell_ViewBinder implements ViewBinder<DiscoveryContentCell> {
  @Override public Unbinder bind(Finder finder, DiscoveryContentCell target, Object source) {
    return new DiscoveryContentCell_ViewBinding(target, (View) source);
  }
}
