/*
 * ButterKnife binder for ShopListAdapter.ViewHolder: bind wraps target, finder and source in a new
 * ShopListViewHolderBinding, returned as the Unbinder.
 */
package com.valsaro.minebex.life.module.mine.want;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShopListAdapter$ViewHolder_ViewBinder implements ViewBinder<ShopListAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ShopListAdapter.ViewHolder target, Object source) {
    return new ShopListViewHolderBinding<>(target, finder, source);
  }
}
