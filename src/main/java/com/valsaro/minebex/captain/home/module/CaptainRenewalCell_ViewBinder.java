package com.valsaro.minebex.captain.home.module;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class CaptainRenewalCell_ViewBinder implements ViewBinder<CaptainRenewalCell> {
  /**
   * Binds CaptainRenewalCell: each call builds a new unbinder from the target and source view.
   */
  @Override public Unbinder bind(final Finder finder, final CaptainRenewalCell target, Object source) {
    return new CaptainRenewalCell_ViewBinding(target, (View) source);
  }
}
