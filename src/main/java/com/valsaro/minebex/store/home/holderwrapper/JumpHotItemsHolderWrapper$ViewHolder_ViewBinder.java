/*
 * Implements ViewBinder for JumpHotItemsHolderWrapper.ViewHolder: bind ignores the Finder, casts
 * the source to a View and returns a new JumpHotItemsHolderWrapper$ViewHolder_ViewBinding as the
 * Unbinder.
 */
package com.valsaro.minebex.store.home.holderwrapper;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valsaro.android.nuwa.Hack;

public final class JumpHotItemsHolderWrapper$ViewHolder_ViewBinder implements ViewBinder<JumpHotItemsHolderWrapper.ViewHolder> {
  public JumpHotItemsHolderWrapper$ViewHolder_ViewBinder() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public Unbinder bind(final Finder finder, final JumpHotItemsHolderWrapper.ViewHolder target, Object source) {
    return new JumpHotItemsHolderWrapper$ViewHolder_ViewBinding<>(target, (View) source);
  }
}
