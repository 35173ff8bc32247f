package com.valsaro.minebex.life.module.rating;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife entry point. Binding a LifeRatingActivity is handed to
 * LifeRatingActivity_ViewBinding with the source view.
 */
public final class LifeRatingActivity_ViewBinder implements ViewBinder<LifeRatingActivity> {
  @Override
  public Unbinder bind(Finder finder, LifeRatingActivity target,
      Object source) {
    return new LifeRatingActivity_ViewBinding<>(target, target.getWindow().getDecorView());
  }
}
