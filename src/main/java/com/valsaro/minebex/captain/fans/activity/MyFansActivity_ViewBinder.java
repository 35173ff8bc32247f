package com.valsaro.minebex.captain.fans.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class MyFansActivity_ViewBinder implements ViewBinder<MyFansActivity> {
  /**
   * Binds MyFansActivity: each call builds a new unbinder from the target and source view.
   */
  @Override public Unbinder bind(final Finder finder, final MyFansActivity target, Object source) {
    return new MyFansActivity_ViewBinding(target, target.getWindow().getDecorView());
  }
}
