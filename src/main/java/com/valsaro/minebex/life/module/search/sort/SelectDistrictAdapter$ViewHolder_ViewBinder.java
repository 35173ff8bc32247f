/*
 * Binds a SelectDistrictAdapter.ViewHolder by creating a
 * SelectDistrictAdapter$ViewHolder_ViewBinding over the source cast to View, and returns it as the
 * Unbinder.
 */
package com.valsaro.minebex.life.module.search.sort;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectDistrictAdapter$ViewHolder_ViewBinder
  implements ViewBinder<SelectDistrictAdapter.ViewHolder>
{
  @Override
  public Unbinder bind(Finder finder, SelectDistrictAdapter.ViewHolder holder, Object source)
  {
    return new SelectDistrictAdapter$ViewHolder_ViewBinding<>(holder, (View) source);
  }
}
