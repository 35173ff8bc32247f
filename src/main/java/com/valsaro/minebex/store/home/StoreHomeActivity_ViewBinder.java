/*
 * Binds a StoreHomeActivity's views for ButterKnife by returning a StoreHomeActivityUnbinder built
 * from the target, finder and source.
 */
package com.valsaro.minebex.store.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StoreHomeActivity_ViewBinder implements ViewBinder<StoreHomeActivity> {
  @Override
  public Unbinder bind(Finder finder, StoreHomeActivity target,
      Object source) {
    return new StoreHomeActivityUnbinder<>(target, finder, source);
  }
}
