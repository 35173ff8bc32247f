/*
 * Butter Knife binder for SelectSortAdapter.ViewHolder: bind passes target, finder and source to a
 * new SelectSortAdapter$ViewHolder_ViewBinding and returns it as the Unbinder.
 */
package com.valsaro.minebex.life.module.search.sort;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectSortAdapter$ViewHolder_ViewBinder implements ViewBinder<SelectSortAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SelectSortAdapter.ViewHolder target, Object source) {
    return new SelectSortAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
