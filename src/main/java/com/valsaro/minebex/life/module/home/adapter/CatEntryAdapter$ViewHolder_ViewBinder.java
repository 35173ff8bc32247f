/*
 * Binds a CatEntryAdapter.ViewHolder by creating its ViewBinding with the source cast to View; the
 * Finder goes unused.
 */
package com.valsaro.minebex.life.module.home.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CatEntryAdapter$ViewHolder_ViewBinder implements ViewBinder<CatEntryAdapter.ViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final CatEntryAdapter.ViewHolder target, Object source) {
    return new CatEntryAdapter$ViewHolder_ViewBinding<>(target, (View) source);
  }
}
