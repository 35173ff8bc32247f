/*
 * Butter Knife binder for the adapter's row holder: it ignores the finder and returns a new
 * BundlingItemAdapter$ViewHolder_ViewBinding built from the holder and the source cast to View.
 */
package com.valsaro.minebex.oversea.module.bundling.view.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BundlingItemAdapter$ViewHolder_ViewBinder
  implements ViewBinder<BundlingItemAdapter.ViewHolder>
{
  @Override
  public Unbinder bind(Finder finder, BundlingItemAdapter.ViewHolder holder, Object source)
  {
    return new BundlingItemAdapter$ViewHolder_ViewBinding<>(holder, (View) source);
  }
}
