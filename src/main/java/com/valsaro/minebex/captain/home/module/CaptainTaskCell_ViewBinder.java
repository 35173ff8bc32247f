package com.valsaro.minebex.captain.home.module;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class CaptainTaskCell_ViewBinder implements ViewBinder<CaptainTaskCell> {
  /**
   * Binds CaptainTaskCell: each call builds a new unbinder from the target and source view.
   */
  @Override public Unbinder bind(final Finder finder, final CaptainTaskCell target, Object source) {
    return new CaptainTaskCell_ViewBinding(target, (View) source);
  }
}
