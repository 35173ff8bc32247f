/*
 * Binds LifeReportTelAcitity's views by building its ViewBinding over the activity window's decor
 * view; the finder and source arguments are not used.
 */
package com.valsaro.minebex.life.module.report;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LifeReportTelAcitity_ViewBinder implements ViewBinder<LifeReportTelAcitity> {
  @Override public Unbinder bind(Finder finder, LifeReportTelAcitity target, Object source) {
    return new LifeReportTelAcitity_ViewBinding<>(target, target.getWindow().getDecorView());
  }
}
