/*
 * ButterKnife binder for the items fragment: bind casts the source to a View and returns a new
 * MilkDiaperProductItemsFragment_ViewBinding for the target, leaving the finder unused; the
 * returned Unbinder releases the bindings.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valsaro.android.nuwa.Hack;

public final class MilkDiaperProductItemsFragment_ViewBinder implements ViewBinder<MilkDiaperProductItemsFragment> {
  public MilkDiaperProductItemsFragment_ViewBinder() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public Unbinder bind(Finder finder, MilkDiaperProductItemsFragment target, Object source) {
    return new MilkDiaperProductItemsFragment_ViewBinding<>(target, (View) source);
  }
}
