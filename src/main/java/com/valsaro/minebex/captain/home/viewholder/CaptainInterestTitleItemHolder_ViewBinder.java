package com.valsaro.minebex.captain.home.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class CaptainInterestTitleItemHolder_ViewBinder implements ViewBinder<CaptainInterestTitleItemHolder> {
  /**
   * Binds CaptainInterestTitleItemHolder: each call builds a new unbinder from the target and
   * source view.
   */
  @Override public Unbinder bind(final Finder finder, final CaptainInterestTitleItemHolder target, Object source) {
    return new CaptainInterestTitleItemHolder_ViewBinding(target, (View) source);
  }
}
