/*
 * Butter Knife binder for TopSelectAreaAdapter.ViewHolder: bind casts the source object to View
 * and returns a new generated ViewBinding for that holder, which serves as the Unbinder.
 */
package com.valsaro.minebex.life.module.top.category.filter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopSelectAreaAdapter$ViewHolder_ViewBinder
  implements ViewBinder<TopSelectAreaAdapter.ViewHolder>
{
  @Override
  public Unbinder bind(Finder paramFinder, TopSelectAreaAdapter.ViewHolder paramViewHolder, Object paramObject)
  {
    return new TopSelectAreaAdapter$ViewHolder_ViewBinding<>(paramViewHolder, (View) paramObject);
  }
}
