/*
 * ButterKnife binder that creates BundlingActivity_ViewBinding to bind the activity's annotated
 * views from the given source.
 */
package com.valsaro.minebex.oversea.module.bundling.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BundlingActivity_ViewBinder implements ViewBinder<BundlingActivity> {

  @Override
  public Unbinder bind(Finder finder, BundlingActivity target, Object source) {
    return new BundlingActivity_ViewBinding<>(target, finder, source);
  }
}
