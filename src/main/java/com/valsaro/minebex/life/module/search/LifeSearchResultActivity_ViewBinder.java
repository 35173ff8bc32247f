package com.valsaro.minebex.life.module.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Builds the activity's view binding from the given source view.
 */
public final class LifeSearchResultActivity_ViewBinder implements ViewBinder<LifeSearchResultActivity> {
  @Override public Unbinder bind(Finder finder, final LifeSearchResultActivity target, Object source) {
    return new LifeSearchResultActivity_ViewBinding<>(target, target.getWindow().getDecorView());
  }
}
