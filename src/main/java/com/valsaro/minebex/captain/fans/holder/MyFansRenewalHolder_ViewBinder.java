package com.valsaro.minebex.captain.fans.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class MyFansRenewalHolder_ViewBinder implements ViewBinder<MyFansRenewalHolder> {
  /**
   * Binds MyFansRenewalHolder: each call builds a new unbinder from the target and source view.
   */
  @Override public Unbinder bind(final Finder finder, final MyFansRenewalHolder target, Object source) {
    return new MyFansRenewalHolder_ViewBinding(target, (View) source);
  }
}
