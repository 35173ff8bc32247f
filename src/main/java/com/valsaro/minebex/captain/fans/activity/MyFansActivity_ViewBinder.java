package com.valsaro.minebex.captain.fans.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class MyFansActivity_ViewBinder implements ViewBinder<MyFansActivity> {
  /**
   * Binds MyFansActivity: each call builds a new unbinder from the target, finder and source.
   */
  @Override public Unbinder bind(final Finder finder, final MyFansActivity target, Object source) {
    return new MyFansActivityUnbinder<>(target, finder, source);
  }
}
