package com.valsaro.minebex.martshow.channel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LastCrazyFragment_ViewBinder implements ViewBinder<LastCrazyFragment> {
  /**
   * Passes target and source view to LastCrazyFragment_ViewBinding and adds no logic of its own.
   */
  @Override
  public Unbinder bind(final Finder finder, final LastCrazyFragment target, Object source) {
    return new LastCrazyFragment_ViewBinding<>(target, (View) source);
  }
}
