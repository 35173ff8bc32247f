/*
 * ButterKnife binder for LifeWantListFragment: bind wraps target, finder and source in a new
 * LifeWantListFragmentBinding, returned as the Unbinder.
 */
package com.valsaro.minebex.life.module.mine.want;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LifeWantListFragment_ViewBinder implements ViewBinder<LifeWantListFragment> {
  @Override
  public Unbinder bind(Finder finder, LifeWantListFragment target, Object source) {
    return new LifeWantListFragmentBinding<>(target, finder, source);
  }
}
