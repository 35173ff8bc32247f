/*
 * Binds a DiscoveryNewlyDateCell by casting the source to a View and returning a new
 * DiscoveryNewlyDateCell_ViewBinding for the cell and that view.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscoveryNewlyDateCell_ViewBinder implements ViewBinder<DiscoveryNewlyDateCell> {
  @Override public Unbinder bind(Finder finder, DiscoveryNewlyDateCell target, Object source) {
    return new DiscoveryNewlyDateCell_ViewBinding(target, (View) source);
  }
}
