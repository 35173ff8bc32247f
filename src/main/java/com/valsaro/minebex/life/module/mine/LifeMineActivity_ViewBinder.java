/*
 * Butter Knife binder for LifeMineActivity that builds a LifeMineActivity_ViewBinding over the
 * window's decor view and ignores its finder and source arguments.
 */
package com.valsaro.minebex.life.module.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LifeMineActivity_ViewBinder implements ViewBinder<LifeMineActivity> {
  @Override
  public Unbinder bind(final Finder finder, final LifeMineActivity target, Object source) {
    return new LifeMineActivity_ViewBinding<>(target, target.getWindow().getDecorView());
  }
}
