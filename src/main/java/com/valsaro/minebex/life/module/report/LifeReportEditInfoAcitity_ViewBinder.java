/*
 * Binds LifeReportEditInfoAcitity's views by building its ViewBinding over the activity window's
 * decor view; the finder and source arguments are not used.
 */
package com.valsaro.minebex.life.module.report;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LifeReportEditInfoAcitity_ViewBinder implements ViewBinder<LifeReportEditInfoAcitity> {
  @Override public Unbinder bind(Finder finder, LifeReportEditInfoAcitity target, Object source) {
    return new LifeReportEditInfoAcitity_ViewBinding<>(target, target.getWindow().getDecorView());
  }
}
