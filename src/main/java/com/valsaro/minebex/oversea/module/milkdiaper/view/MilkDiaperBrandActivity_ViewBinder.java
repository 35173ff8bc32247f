/*
 * Butter Knife binder for MilkDiaperBrandActivity: it ignores the finder and source and builds
 * MilkDiaperBrandActivity_ViewBinding over the activity's window decor view.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MilkDiaperBrandActivity_ViewBinder implements ViewBinder<MilkDiaperBrandActivity> {
  @Override public Unbinder bind(Finder finder,
      MilkDiaperBrandActivity target, Object source) {
    return new MilkDiaperBrandActivity_ViewBinding<>(target, target.getWindow().getDecorView());
  }
}
