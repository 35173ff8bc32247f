/*
 * Implements ButterKnife's ViewBinder for StoreHomeListItemHolderWrapper.MyViewHolder: bind gives
 * the target, finder and source to a new view binding and returns it as the Unbinder.
 */
package com.valsaro.minebex.store.home.holderwrapper;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StoreHomeListItemHolderWrapper$MyViewHolder_ViewBinder implements ViewBinder<StoreHomeListItemHolderWrapper.MyViewHolder> {
  @Override
  public Unbinder bind(Finder finder, StoreHomeListItemHolderWrapper.MyViewHolder target, Object source) {
    return new StoreHomeListItemHolderWrapper$MyViewHolder_ViewBinding<>(target, finder, source);
  }
}
