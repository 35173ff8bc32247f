package com.valsaro.minebex.captain.fans.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class MyFansInviteHolder_ViewBinder implements ViewBinder<MyFansInviteHolder> {
  /**
   * Binds MyFansInviteHolder: each call builds a new unbinder from the target and source view.
   */
  @Override public Unbinder bind(final Finder finder, final MyFansInviteHolder target, Object source) {
    return new MyFansInviteHolder_ViewBinding(target, (View) source);
  }
}
