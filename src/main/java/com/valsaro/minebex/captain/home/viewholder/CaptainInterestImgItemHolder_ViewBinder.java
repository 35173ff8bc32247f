package com.valsaro.minebex.captain.home.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class CaptainInterestImgItemHolder_ViewBinder implements ViewBinder<CaptainInterestImgItemHolder> {
  /**
   * Binds CaptainInterestImgItemHolder: each call builds a new unbinder from the target and
   * source view.
   */
  @Override public Unbinder bind(final Finder finder, final CaptainInterestImgItemHolder target, Object source) {
    return new CaptainInterestImgItemHolder_ViewBinding(target, (View) source);
  }
}
