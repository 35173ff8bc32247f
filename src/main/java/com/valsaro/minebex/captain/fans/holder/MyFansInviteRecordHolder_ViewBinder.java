package com.valsaro.minebex.captain.fans.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class MyFansInviteRecordHolder_ViewBinder implements ViewBinder<MyFansInviteRecordHolder> {
  /**
   * Binds MyFansInviteRecordHolder: each call builds a new unbinder from the target and
   * source view.
   */
  @Override public Unbinder bind(final Finder finder, final MyFansInviteRecordHolder target, Object source) {
    return new MyFansInviteRecordHolder_ViewBinding(target, (View) source);
  }
}
