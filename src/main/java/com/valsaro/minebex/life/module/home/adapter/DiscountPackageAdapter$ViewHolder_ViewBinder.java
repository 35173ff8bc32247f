/*
 * Gives ButterKnife an entry point for a DiscountPackageAdapter.ViewHolder: bind ignores the
 * finder, casts the source to a View and returns the _ViewBinding that does the field binding.
 */
package com.valsaro.minebex.life.module.home.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscountPackageAdapter$ViewHolder_ViewBinder implements ViewBinder<DiscountPackageAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, DiscountPackageAdapter.ViewHolder target, Object source) {
    return new DiscountPackageAdapter$ViewHolder_ViewBinding<>(target, (View) source);
  }
}
