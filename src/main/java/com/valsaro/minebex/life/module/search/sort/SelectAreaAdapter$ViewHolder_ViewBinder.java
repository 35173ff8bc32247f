/*
 * Binds a SelectAreaAdapter.ViewHolder by creating a SelectAreaAdapter$ViewHolder_ViewBinding over
 * the source cast to View, and returns it as the Unbinder.
 */
package com.valsaro.minebex.life.module.search.sort;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectAreaAdapter$ViewHolder_ViewBinder
  implements ViewBinder<SelectAreaAdapter.ViewHolder>
{
  @Override
  public Unbinder bind(Finder finder, SelectAreaAdapter.ViewHolder holder, Object source)
  {
    return new SelectAreaAdapter$ViewHolder_ViewBinding<>(holder, (View) source);
  }
}
