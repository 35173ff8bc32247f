/*
 * Implements ViewBinder for HotSpotHolderWrapper.MyViewHolder: bind ignores the Finder, casts the
 * source to a View and returns a new HotSpotHolderWrapper$MyViewHolder_ViewBinding as the
 * Unbinder.
 */
package com.valsaro.minebex.store.home.holderwrapper;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valsaro.android.nuwa.Hack;

public final class HotSpotHolderWrapper$MyViewHolder_ViewBinder implements ViewBinder<HotSpotHolderWrapper.MyViewHolder> {
  public HotSpotHolderWrapper$MyViewHolder_ViewBinder() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public Unbinder bind(final Finder finder, final HotSpotHolderWrapper.MyViewHolder target, Object source) {
    return new HotSpotHolderWrapper$MyViewHolder_ViewBinding<>(target, (View) source);
  }
}
