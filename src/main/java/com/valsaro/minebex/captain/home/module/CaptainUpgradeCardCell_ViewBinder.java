package com.valsaro.minebex.captain.home.module;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class CaptainUpgradeCardCell_ViewBinder implements ViewBinder<CaptainUpgradeCardCell> {
  /**
   * Binds CaptainUpgradeCardCell: each call builds a new unbinder from the target and
   * source view.
   */
  @Override public Unbinder bind(final Finder finder, final CaptainUpgradeCardCell target, Object source) {
    return new CaptainUpgradeCardCell_ViewBinding(target, (View) source);
  }
}
