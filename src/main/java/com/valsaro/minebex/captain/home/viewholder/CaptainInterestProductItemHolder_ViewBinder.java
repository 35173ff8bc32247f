package com.valsaro.minebex.captain.home.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class CaptainInterestProductItemHolder_ViewBinder implements ViewBinder<CaptainInterestProductItemHolder> {
  /**
   * Binds CaptainInterestProductItemHolder: each call builds a new unbinder from the target
   * and source view.
   */
  @Override public Unbinder bind(final Finder finder, final CaptainInterestProductItemHolder target, Object source) {
    return new CaptainInterestProductItemHolder_ViewBinding(target, (View) source);
  }
}
