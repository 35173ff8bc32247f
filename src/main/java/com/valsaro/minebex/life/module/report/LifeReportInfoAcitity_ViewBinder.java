/*
 * Binds LifeReportInfoAcitity's views by building its ViewBinding over the activity window's decor
 * view; the finder and source arguments are not used.
 */
package com.valsaro.minebex.life.module.report;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LifeReportInfoAcitity_ViewBinder implements ViewBinder<LifeReportInfoAcitity> {
  @Override public Unbinder bind(Finder finder, LifeReportInfoAcitity target, Object source) {
    return new LifeReportInfoAcitity_ViewBinding<>(target, target.getWindow().getDecorView());
  }
}
