/*
 * Binds a DiscoveryNewlyProductCell by handing the cell and its source, cast to a View, to
 * DiscoveryNewlyProductCell_ViewBinding; the finder stays unused.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscoveryNewlyProductCell_ViewBinder implements ViewBinder<DiscoveryNewlyProductCell> {
  @Override public Unbinder bind(Finder finder, DiscoveryNewlyProductCell target, Object source) {
    return new DiscoveryNewlyProductCell_ViewBinding(target, (View) source);
  }
}
