/*
 * ButterKnife hook for the create-place row holder: bind passes the target, finder and source to a
 * new SelectStoreAdapter$CreatePlaceViewHolder_ViewBinding and returns it as the Unbinder.
 */
package com.valsaro.minebex.life.module.enter.select;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectStoreAdapter$CreatePlaceViewHolder_ViewBinder
  implements ViewBinder<SelectStoreAdapter.CreatePlaceViewHolder>
{
  @Override
  public Unbinder bind(Finder finder, SelectStoreAdapter.CreatePlaceViewHolder target, Object source)
  {
    return new SelectStoreAdapter$CreatePlaceViewHolder_ViewBinding<>(target, finder, source);
  }
}
