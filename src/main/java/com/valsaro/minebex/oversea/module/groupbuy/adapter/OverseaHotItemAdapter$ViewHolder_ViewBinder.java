/*
 * Connects ButterKnife to the adapter's row holder: bind returns a new ViewBinding for that
 * holder, and this binding serves as the Unbinder that releases it.
 */
package com.valsaro.minebex.oversea.module.groupbuy.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife binder for ViewHolder. All field lookup is delegated to OverseaHotItemAdapter$ViewHolder_ViewBinding.
 */
public final class OverseaHotItemAdapter$ViewHolder_ViewBinder
        implements ViewBinder<OverseaHotItemAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder target, OverseaHotItemAdapter.ViewHolder viewHolder, Object object) {
    // The source object must be the row's root View; any other type fails this cast with a
    // ClassCastException.
    return new OverseaHotItemAdapter$ViewHolder_ViewBinding<>(viewHolder, (View) object);
  }
}
