/*
 * Binds a coupon row's MyViewHolder views for ButterKnife by returning a MyViewHolderUnbinder
 * built from the target, finder and source.
 */
package com.valsaro.minebex.store.home.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StoreCouponAdapter$MyViewHolder_ViewBinder implements ViewBinder<StoreCouponAdapter.MyViewHolder> {
  @Override
  public Unbinder bind(Finder finder, StoreCouponAdapter.MyViewHolder target,
      Object source) {
    return new MyViewHolderUnbinder<>(target, finder, source);
  }
}
