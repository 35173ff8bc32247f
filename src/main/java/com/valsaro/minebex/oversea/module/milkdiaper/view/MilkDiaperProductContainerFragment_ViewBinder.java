/*
 * ButterKnife binder for the container fragment: bind casts the source to a View and returns a new
 * MilkDiaperProductContainerFragment_ViewBinding for the target, leaving the finder unused; the
 * returned Unbinder releases the bindings.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valsaro.android.nuwa.Hack;

public final class MilkDiaperProductContainerFragment_ViewBinder implements ViewBinder<MilkDiaperProductContainerFragment> {
  public MilkDiaperProductContainerFragment_ViewBinder() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public Unbinder bind(Finder finder, MilkDiaperProductContainerFragment target, Object source) {
    return new MilkDiaperProductContainerFragment_ViewBinding<>(target, (View) source);
  }
}
