/*
 * Implements ButterKnife's ViewBinder for StoreCouponHolderWrapper.MyViewHolder: bind hands the
 * target, finder and source to a new view binding and returns that as the Unbinder.
 */
package com.valsaro.minebex.store.home.holderwrapper;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StoreCouponHolderWrapper$MyViewHolder_ViewBinder implements ViewBinder<StoreCouponHolderWrapper.MyViewHolder> {
  @Override
  public Unbinder bind(Finder finder, StoreCouponHolderWrapper.MyViewHolder target, Object source) {
    return new StoreCouponHolderWrapper$MyViewHolder_ViewBinding<>(target, finder, source);
  }
}
