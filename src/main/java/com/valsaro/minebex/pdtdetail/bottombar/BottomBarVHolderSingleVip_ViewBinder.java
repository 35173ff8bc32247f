/*
 * Gives ButterKnife a binder for BottomBarVHolderSingleVip, where each bind call builds a new
 * BottomBarVHolderSingleVip_ViewBinding from the target, finder and source.
 */
package com.valsaro.minebex.pdtdetail.bottombar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BottomBarVHolderSingleVip_ViewBinder implements ViewBinder<BottomBarVHolderSingleVip> {
  @Override
  public Unbinder bind(final Finder finder, final BottomBarVHolderSingleVip target, Object source) {
    return new BottomBarVHolderSingleVip_ViewBinding<>(target, finder, source);
  }
}
