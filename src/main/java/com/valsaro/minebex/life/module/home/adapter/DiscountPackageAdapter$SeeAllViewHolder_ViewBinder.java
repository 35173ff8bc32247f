/*
 * Gives ButterKnife an entry point for a SeeAllViewHolder: bind ignores the finder, casts the
 * source to a View and hands both to the matching _ViewBinding, whose Unbinder it returns.
 */
package com.valsaro.minebex.life.module.home.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscountPackageAdapter$SeeAllViewHolder_ViewBinder implements ViewBinder<DiscountPackageAdapter.SeeAllViewHolder> {
  @Override
  public Unbinder bind(Finder finder, DiscountPackageAdapter.SeeAllViewHolder target, Object source) {
    return new DiscountPackageAdapter$SeeAllViewHolder_ViewBinding<>(target, (View) source);
  }
}
