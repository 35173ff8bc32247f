/*
 * Implements ViewBinder for RobInTodayHolderWrapper.ViewHolder: bind ignores the Finder, casts the
 * source to a View and returns a new RobInTodayHolderWrapper$ViewHolder_ViewBinding as the
 * Unbinder.
 */
package com.valsaro.minebex.store.home.holderwrapper;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valsaro.android.nuwa.Hack;

public final class RobInTodayHolderWrapper$ViewHolder_ViewBinder implements ViewBinder<RobInTodayHolderWrapper.ViewHolder> {
  public RobInTodayHolderWrapper$ViewHolder_ViewBinder() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public Unbinder bind(final Finder finder, final RobInTodayHolderWrapper.ViewHolder target, Object source) {
    return new RobInTodayHolderWrapper$ViewHolder_ViewBinding<>(target, (View) source);
  }
}
