/*
 * Butter Knife binder for SearchResultAdapter.TitleViewHolder: bind passes target, finder and
 * source to a new SearchResultAdapter$TitleViewHolder_ViewBinding and returns it as the Unbinder.
 */
package com.valsaro.minebex.life.module.search.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchResultAdapter$TitleViewHolder_ViewBinder implements ViewBinder<SearchResultAdapter.TitleViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SearchResultAdapter.TitleViewHolder target, Object source) {
    return new SearchResultAdapter$TitleViewHolder_ViewBinding<>(target, finder, source);
  }
}
