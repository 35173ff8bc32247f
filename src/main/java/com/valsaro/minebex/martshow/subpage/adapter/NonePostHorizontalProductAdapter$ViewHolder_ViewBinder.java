package com.valsaro.minebex.martshow.subpage.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife binder for this adapter's ViewHolder; it delegates field binding to
 * NonePostHorizontalProductViewHolderBinder.
 */
public final class NonePostHorizontalProductAdapter$ViewHolder_ViewBinder implements ViewBinder<NonePostHorizontalProductAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, NonePostHorizontalProductAdapter.ViewHolder target, Object source) {
    return new NonePostHorizontalProductViewHolderBinder<>(target, finder, source);
  }
}
