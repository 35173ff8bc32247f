/*
 * Returns a new StoreHomeFragment_ViewBinding for the StoreHomeFragment target, with the source
 * cast to View, as the Unbinder for that binding.
 */
package com.valsaro.minebex.store.home.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valsaro.android.nuwa.Hack;

public final class StoreHomeFragment_ViewBinder implements ViewBinder<StoreHomeFragment> {
  public StoreHomeFragment_ViewBinder() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
    
  }

  @Override
  public Unbinder bind(Finder finder, StoreHomeFragment target, Object source) {
    return new StoreHomeFragment_ViewBinding<>(target, (View) source);
  }
}
