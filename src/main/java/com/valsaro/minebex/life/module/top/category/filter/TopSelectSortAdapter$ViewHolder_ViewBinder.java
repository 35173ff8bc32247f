/*
 * Butter Knife binder for TopSelectSortAdapter.ViewHolder: bind casts the source object to View
 * and returns a new generated ViewBinding for that holder, which serves as the Unbinder.
 */
package com.valsaro.minebex.life.module.top.category.filter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopSelectSortAdapter$ViewHolder_ViewBinder
  implements ViewBinder<TopSelectSortAdapter.ViewHolder>
{
  @Override
  public Unbinder bind(Finder paramFinder, TopSelectSortAdapter.ViewHolder paramViewHolder, Object paramObject)
  {
    return new TopSelectSortAdapter$ViewHolder_ViewBinding<>(paramViewHolder, (View) paramObject);
  }
}
