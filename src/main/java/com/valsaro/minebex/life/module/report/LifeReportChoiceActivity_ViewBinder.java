/*
 * Connects LifeReportChoiceActivity to ButterKnife's binding. bind returns a new
 * LifeReportChoiceActivityUnbinder for the activity.
 */
package com.valsaro.minebex.life.module.report;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LifeReportChoiceActivity_ViewBinder implements ViewBinder<LifeReportChoiceActivity> {
  @Override
  public Unbinder bind(Finder finder, LifeReportChoiceActivity target, Object source) {
    return new LifeReportChoiceActivityUnbinder<>(target, finder, source);
  }
}
