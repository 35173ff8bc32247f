package com.valsaro.minebex.pdtdetail.bottombar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class BottomBarVHolderSingle_ViewBinder implements ViewBinder<BottomBarVHolderSingle> {
  /**
   * Each bind call creates a new SingleUnbinder for the given target and source.
   */
  @Override public Unbinder bind(Finder finder, final BottomBarVHolderSingle target, Object source) {
    return new SingleUnbinder<>(target, finder, source);
  }
}
