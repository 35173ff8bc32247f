/*
 * ButterKnife view binder for HotItemsActivity. bind passes the target, finder and source to a new
 * HotItemsActivityUnbinder and returns it as the Unbinder.
 */
package com.valsaro.minebex.store.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valsaro.android.nuwa.Hack;

public final class HotItemsActivity_ViewBinder implements ViewBinder<HotItemsActivity> {
  public HotItemsActivity_ViewBinder() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
}

  @Override
  public Unbinder bind(Finder finder, HotItemsActivity target,
      Object source) {
    return new HotItemsActivityUnbinder<>(target, finder, source);
  }
}
