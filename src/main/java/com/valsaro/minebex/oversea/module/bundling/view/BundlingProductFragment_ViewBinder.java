/*
 * ButterKnife binder that creates BundlingProductFragment_ViewBinding to bind the fragment's
 * annotated views from the given source.
 */
package com.valsaro.minebex.oversea.module.bundling.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BundlingProductFragment_ViewBinder implements ViewBinder<BundlingProductFragment> {

  @Override
  public Unbinder bind(Finder finder, BundlingProductFragment target, Object source) {
    return new BundlingProductFragment_ViewBinding<>(target, finder, source);
  }
}
