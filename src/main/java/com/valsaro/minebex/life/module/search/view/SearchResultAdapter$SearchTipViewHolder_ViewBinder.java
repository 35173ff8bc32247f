/*
 * Butter Knife binder for SearchResultAdapter.SearchTipViewHolder: bind passes target, finder and
 * source to a new SearchResultAdapter$SearchTipViewHolder_ViewBinding and returns it as the
 * Unbinder.
 */
package com.valsaro.minebex.life.module.search.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchResultAdapter$SearchTipViewHolder_ViewBinder implements ViewBinder<SearchResultAdapter.SearchTipViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SearchResultAdapter.SearchTipViewHolder target, Object source) {
    return new SearchResultAdapter$SearchTipViewHolder_ViewBinding<>(target, finder, source);
  }
}
