/*
 * Binds a SelectGroupAdapter.ViewHolder by creating a SelectGroupAdapter$ViewHolder_ViewBinding
 * over the source cast to View, and returns it as the Unbinder.
 */
package com.valsaro.minebex.life.module.search.sort;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectGroupAdapter$ViewHolder_ViewBinder
  implements ViewBinder<SelectGroupAdapter.ViewHolder>
{
  @Override
  public Unbinder bind(Finder finder, SelectGroupAdapter.ViewHolder holder, Object source)
  {
    return new SelectGroupAdapter$ViewHolder_ViewBinding<>(holder, (View) source);
  }
}
