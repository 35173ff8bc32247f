/*
 * Binds a SelectCatAdapter.ViewHolder by creating a SelectCatAdapter$ViewHolder_ViewBinding over
 * the source cast to View, and returns it as the Unbinder.
 */
package com.valsaro.minebex.life.module.search.sort;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectCatAdapter$ViewHolder_ViewBinder
  implements ViewBinder<SelectCatAdapter.ViewHolder>
{
  @Override
  public Unbinder bind(Finder finder, SelectCatAdapter.ViewHolder holder, Object source)
  {
    return new SelectCatAdapter$ViewHolder_ViewBinding<>(holder, (View) source);
  }
}
