package com.valsaro.minebex.pdtdetail.bottombar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class BottomBarVHolderVip_ViewBinder implements ViewBinder<BottomBarVHolderVip> {
  /**
   * Each bind call creates a new BottomBarVHolderVip_ViewBinding for the given target and source.
   */
  @Override public Unbinder bind(Finder finder, final BottomBarVHolderVip target, Object source) {
    return new BottomBarVHolderVip_ViewBinding<>(target, (View) source);
  }
}
