/*
 * Butter Knife binder for SearchResultAdapter.ItemViewHolder: bind passes target, finder and
 * source to a new SearchResultAdapter$ItemViewHolder_ViewBinding and returns it as the Unbinder.
 */
package com.valsaro.minebex.life.module.search.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchResultAdapter$ItemViewHolder_ViewBinder implements ViewBinder<SearchResultAdapter.ItemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SearchResultAdapter.ItemViewHolder target, Object source) {
    return new SearchResultAdapter$ItemViewHolder_ViewBinding<>(target, finder, source);
  }
}
