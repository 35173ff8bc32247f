/*
 * Implements ViewBinder for StoreProductsFragment: bind ignores the Finder, casts the source to a
 * View and returns a new StoreProductsFragment_ViewBinding as the Unbinder.
 */
package com.valsaro.minebex.store.home.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valsaro.android.nuwa.Hack;

public final class StoreProductsFragment_ViewBinder implements ViewBinder<StoreProductsFragment> {
  public StoreProductsFragment_ViewBinder() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public Unbinder bind(final Finder finder, final StoreProductsFragment target, Object source) {
    return new StoreProductsFragment_ViewBinding<>(target, (View) source);
  }
}
