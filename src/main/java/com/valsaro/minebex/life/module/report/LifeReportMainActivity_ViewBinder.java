/*
 * Binds LifeReportMainActivity's views by building its ViewBinding over the activity window's
 * decor view; the finder and source arguments are not used.
 */
package com.valsaro.minebex.life.module.report;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LifeReportMainActivity_ViewBinder implements ViewBinder<LifeReportMainActivity> {
  @Override public Unbinder bind(Finder finder, LifeReportMainActivity target, Object source) {
    return new LifeReportMainActivity_ViewBinding<>(target, target.getWindow().getDecorView());
  }
}
