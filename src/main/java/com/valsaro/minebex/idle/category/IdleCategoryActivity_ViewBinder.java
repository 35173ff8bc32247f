package com.valsaro.minebex.idle.category;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Each bind call creates a new unbinder holding this target, finder and source.
 */
public final class IdleCategoryActivity_ViewBinder implements ViewBinder<IdleCategoryActivity> {
  @Override
  public Unbinder bind(Finder finder, IdleCategoryActivity target, Object source) {
    // The target, finder and source pass to the unbinder in that order.
    return new IdleCategoryActivityUnbinder<>(target, finder, source);
  }
}
