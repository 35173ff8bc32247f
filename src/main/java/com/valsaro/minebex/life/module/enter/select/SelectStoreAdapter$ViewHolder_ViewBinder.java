/*
 * ButterKnife hook for the shop row holder: bind passes the target, finder and source to a new
 * SelectStoreAdapter$ViewHolder_ViewBinding and returns it as the Unbinder.
 */
package com.valsaro.minebex.life.module.enter.select;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectStoreAdapter$ViewHolder_ViewBinder
  implements ViewBinder<SelectStoreAdapter.ViewHolder>
{
  @Override
  public Unbinder bind(Finder finder, SelectStoreAdapter.ViewHolder target, Object source)
  {
    return new SelectStoreAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
