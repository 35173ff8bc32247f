/*
 * Butter Knife binder for CartAdapter.ProductHolder: bind ignores the Finder, casts source to a
 * View and returns a new CartAdapter$ProductHolder_ViewBinding for the target as the Unbinder.
 */
package com.valsaro.minebex.trade.cart;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valsaro.android.nuwa.Hack;

public final class CartAdapter$ProductHolder_ViewBinder implements ViewBinder<CartAdapter.ProductHolder> {
  public CartAdapter$ProductHolder_ViewBinder() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public Unbinder bind(Finder finder, CartAdapter.ProductHolder target, Object source) {
    return new CartAdapter$ProductHolder_ViewBinding<>(target, (View) source);
  }
}
