package com.valsaro.minebex.idle.category;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Each bind call creates a new unbinder holding this target and source view.
 */
public final class IdleCategoryActivity_ViewBinder implements ViewBinder<IdleCategoryActivity> {
  @Override
  public Unbinder bind(Finder finder, IdleCategoryActivity target, Object source) {
    // The target and source view pass to the unbinder in that order.
    return new IdleCategoryActivity_ViewBinding(target, target.getWindow().getDecorView());
  }
}
