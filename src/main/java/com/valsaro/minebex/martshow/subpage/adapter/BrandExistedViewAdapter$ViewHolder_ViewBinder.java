package com.valsaro.minebex.martshow.subpage.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife binder for the adapter's ViewHolder; it delegates field binding to
 * BrandExistedViewHolderBinder.
 */
public final class BrandExistedViewAdapter$ViewHolder_ViewBinder implements ViewBinder<BrandExistedViewAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BrandExistedViewAdapter.ViewHolder target, Object source) {
    return new BrandExistedViewHolderBinder<>(target, finder, source);
  }
}
