/*
 * Implements ViewBinder for FootHolderWrapper.MyViewHolder: bind ignores the Finder, casts the
 * source to a View and returns a new FootHolderWrapper$MyViewHolder_ViewBinding as the Unbinder.
 */
package com.valsaro.minebex.store.home.holderwrapper;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valsaro.android.nuwa.Hack;

public final class FootHolderWrapper$MyViewHolder_ViewBinder implements ViewBinder<FootHolderWrapper.MyViewHolder> {
  public FootHolderWrapper$MyViewHolder_ViewBinder() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public Unbinder bind(final Finder finder, final FootHolderWrapper.MyViewHolder target, Object source) {
    return new FootHolderWrapper$MyViewHolder_ViewBinding<>(target, (View) source);
  }
}
