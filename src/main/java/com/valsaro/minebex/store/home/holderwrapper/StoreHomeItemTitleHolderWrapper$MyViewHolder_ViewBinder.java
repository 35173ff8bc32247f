/*
 * Implements ButterKnife's ViewBinder for StoreHomeItemTitleHolderWrapper.MyViewHolder: bind
 * passes the target, finder and source to a new view binding and returns it as the Unbinder.
 */
package com.valsaro.minebex.store.home.holderwrapper;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StoreHomeItemTitleHolderWrapper$MyViewHolder_ViewBinder implements ViewBinder<StoreHomeItemTitleHolderWrapper.MyViewHolder> {
  @Override
  public Unbinder bind(Finder finder, StoreHomeItemTitleHolderWrapper.MyViewHolder target, Object source) {
    return new StoreHomeItemTitleHolderWrapper$MyViewHolder_ViewBinding<>(target, finder, source);
  }
}
