package com.valsaro.minebex.pdtdetail.bottombar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class BottomBarVHolderSingle_ViewBinder implements ViewBinder<BottomBarVHolderSingle> {
  /**
   * Each bind call creates a new BottomBarVHolderSingle_ViewBinding for the given target and source.
   */
  @Override public Unbinder bind(Finder finder, final BottomBarVHolderSingle target, Object source) {
    return new BottomBarVHolderSingle_ViewBinding<>(target, (View) source);
  }
}
