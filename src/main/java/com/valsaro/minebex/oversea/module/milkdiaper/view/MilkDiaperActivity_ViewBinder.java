/*
 * Butter Knife binder for MilkDiaperActivity: it ignores the finder and source and builds
 * MilkDiaperActivity_ViewBinding over the activity's window decor view.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MilkDiaperActivity_ViewBinder implements ViewBinder<MilkDiaperActivity> {
  @Override public Unbinder bind(Finder finder, MilkDiaperActivity target,
      Object source) {
    return new MilkDiaperActivity_ViewBinding<>(target, target.getWindow().getDecorView());
  }
}
