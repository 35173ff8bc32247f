/*
 * Binds a DiscoveryChangTuWenContentCell: the source is cast to a View, so a non-View source
 * throws ClassCastException, and passed to its ViewBinding.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscoveryChangTuWenContentCell_ViewBinder implements ViewBinder<DiscoveryChangTuWenContentCell> {
  @Override public Unbinder bind(Finder finder, DiscoveryChangTuWenContentCell target, Object source) {
    return new DiscoveryChangTuWenContentCell_ViewBinding(target, (View) source);
  }
}
