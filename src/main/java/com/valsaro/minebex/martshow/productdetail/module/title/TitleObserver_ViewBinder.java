/*
 * Registers TitleObserver with the view-binding library; its bind call returns a
 * TitleObserver_ViewBinding built from the target and the source.
 */
package com.valsaro.minebex.martshow.productdetail.module.title;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valsaro.android.nuwa.Hack;

/**
 * Connects TitleObserver to the binding library. The binding is done by TitleObserver_ViewBinding.
 */
public final class TitleObserver_ViewBinder implements ViewBinder<TitleObserver> {
  public TitleObserver_ViewBinder() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public Unbinder bind(Finder finder, TitleObserver target, Object source) {
    // The source must be a View, or the cast fails.
    return new TitleObserver_ViewBinding<>(target, (View) source);
  }
}
