/*
 * Gives ButterKnife an entry point for a HotKeyWordsAdapter.ViewHolder: bind ignores the finder,
 * casts the source to a View and returns its _ViewBinding.
 */
package com.valsaro.minebex.life.module.home.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HotKeyWordsAdapter$ViewHolder_ViewBinder implements ViewBinder<HotKeyWordsAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, HotKeyWordsAdapter.ViewHolder target, Object source) {
    return new HotKeyWordsAdapter$ViewHolder_ViewBinding<>(target, (View) source);
  }
}
