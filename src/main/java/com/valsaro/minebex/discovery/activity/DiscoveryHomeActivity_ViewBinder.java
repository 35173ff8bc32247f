/*
 * Binds DiscoveryHomeActivity's views by handing the activity and its window's decor view to
 * DiscoveryHomeActivity_ViewBinding; the finder and source arguments are ignored.
 */
package com.valsaro.minebex.discovery.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscoveryHomeActivity_ViewBinder implements ViewBinder<DiscoveryHomeActivity> {
  @Override public Unbinder bind(Finder finder, DiscoveryHomeActivity target, Object source) {
    return new DiscoveryHomeActivity_ViewBinding(target, target.getWindow().getDecorView());
  }
}
