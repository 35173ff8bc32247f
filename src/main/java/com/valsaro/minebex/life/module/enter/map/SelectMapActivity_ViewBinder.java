/*
 * ButterKnife view binder for SelectMapActivity: it binds against the activity's window decor view
 * and ignores the passed finder and source.
 */
package com.valsaro.minebex.life.module.enter.map;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectMapActivity_ViewBinder implements ViewBinder<SelectMapActivity> {
  @Override
  public Unbinder bind(Finder finder, SelectMapActivity target, Object source) {
    return new SelectMapActivity_ViewBinding<>(target, target.getWindow().getDecorView());
  }
}
