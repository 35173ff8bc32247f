package com.valsaro.minebex.pdtdetail.bottombar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class BottomBarVHolderVip_ViewBinder implements ViewBinder<BottomBarVHolderVip> {
  /**
   * Each bind call creates a new VipUnbinder for the given target and source.
   */
  @Override public Unbinder bind(Finder finder, final BottomBarVHolderVip target, Object source) {
    return new VipUnbinder<>(target, finder, source);
  }
}
