package com.valsaro.minebex.martshow.channel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LastCrazyFragment_ViewBinder implements ViewBinder<LastCrazyFragment> {
  /**
   * Passes target, finder and source to LastCrazyFragmentUnbinder and adds no logic of its own.
   */
  @Override
  public Unbinder bind(final Finder finder, final LastCrazyFragment target, Object source) {
    return new LastCrazyFragmentUnbinder<LastCrazyFragment>(target, finder, source);
  }
}
