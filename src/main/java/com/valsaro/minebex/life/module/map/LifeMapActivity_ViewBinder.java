/*
 * Creates the ButterKnife binding for LifeMapActivity against its window's decor view; the finder
 * and source arguments are not used.
 */
package com.valsaro.minebex.life.module.map;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LifeMapActivity_ViewBinder implements ViewBinder<LifeMapActivity> {
  @Override
  public Unbinder bind(Finder finder, LifeMapActivity target, Object source) {
    return new LifeMapActivity_ViewBinding<>(target, target.getWindow().getDecorView());
  }
}
