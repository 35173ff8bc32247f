/*
 * ButterKnife entry point for RatingItemAdapter.ViewHolder: it passes target, finder and source to
 * RatingItemAdapter$ViewHolder_ViewBinding and returns that as the Unbinder.
 */
package com.valsaro.minebex.life.module.rating;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RatingItemAdapter$ViewHolder_ViewBinder implements ViewBinder<RatingItemAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, RatingItemAdapter.ViewHolder target, Object source) {
    return new RatingItemAdapter$ViewHolder_ViewBinding<RatingItemAdapter.ViewHolder>(target, finder, source);
  }
}
