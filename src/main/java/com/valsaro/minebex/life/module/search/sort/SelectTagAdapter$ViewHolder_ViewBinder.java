/*
 * Butter Knife binder for SelectTagAdapter.ViewHolder: bind passes target, finder and source to a
 * new SelectTagAdapter$ViewHolder_ViewBinding and returns it as the Unbinder.
 */
package com.valsaro.minebex.life.module.search.sort;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectTagAdapter$ViewHolder_ViewBinder implements ViewBinder<SelectTagAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SelectTagAdapter.ViewHolder target, Object source) {
    return new SelectTagAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
