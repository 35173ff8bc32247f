/*
 * Butter Knife binder for the activity: bind ignores the finder and source and hands the target
 * and its window's decor view to the companion view binding.
 */
package com.valsaro.minebex.life.module.report;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LifeReportTelModifyAcitity_ViewBinder
  implements ViewBinder<LifeReportTelModifyAcitity>
{
  @Override
  public Unbinder bind(Finder finder, LifeReportTelModifyAcitity target, Object source)
  {
    return new LifeReportTelModifyAcitity_ViewBinding<>(target, target.getWindow().getDecorView());
  }
}
