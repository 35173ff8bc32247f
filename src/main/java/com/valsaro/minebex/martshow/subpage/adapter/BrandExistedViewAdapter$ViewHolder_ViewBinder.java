package com.valsaro.minebex.martshow.subpage.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife binder for the adapter's ViewHolder; it delegates field binding to
 * BrandExistedViewAdapter$ViewHolder_ViewBinding.
 */
public final class BrandExistedViewAdapter$ViewHolder_ViewBinder implements ViewBinder<BrandExistedViewAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BrandExistedViewAdapter.ViewHolder target, Object source) {
    return new BrandExistedViewAdapter$ViewHolder_ViewBinding<>(target, (View) source);
  }
}
