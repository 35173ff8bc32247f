package com.valsaro.minebex.captain.fans.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class MyFansInviteProcessHolder_ViewBinder implements ViewBinder<MyFansInviteProcessHolder> {
  /**
   * Binds MyFansInviteProcessHolder: each call builds a new unbinder from the target and
   * source view.
   */
  @Override public Unbinder bind(final Finder finder, final MyFansInviteProcessHolder target, Object source) {
    return new MyFansInviteProcessHolder_ViewBinding(target, (View) source);
  }
}
