package com.valsaro.minebex.pdtdetail.bottombar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BottomBarVHolder_ViewBinder implements ViewBinder<BottomBarVHolder> {
  /**
   * Returns an unbinder built from the target and source view passed in.
   */
  @Override
  public Unbinder bind(Finder finder, BottomBarVHolder target, Object source) {
    return new BottomBarVHolder_ViewBinding<>(target, (View) source);
  }
}
