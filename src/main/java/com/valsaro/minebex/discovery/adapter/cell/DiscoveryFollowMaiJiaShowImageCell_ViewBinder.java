/*
 * Binds a DiscoveryFollowMaiJiaShowImageCell by casting the source to its root View and returning
 * the matching ViewBinding as the Unbinder; the finder is not used.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscoveryFollowMaiJiaShowImageCell_ViewBinder implements ViewBinder<DiscoveryFollowMaiJiaShowImageCell> {
  @Override public Unbinder bind(Finder finder, DiscoveryFollowMaiJiaShowImageCell target,
      Object source) {
    return new DiscoveryFollowMaiJiaShowImageCell_ViewBinding(target, (View) source);
  }
}
