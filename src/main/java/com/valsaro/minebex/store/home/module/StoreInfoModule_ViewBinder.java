/*
 * Butter Knife binder for StoreInfoModule. bind casts the source to a View and returns a new
 * StoreInfoModule_ViewBinding for the target as its Unbinder.
 */
package com.valsaro.minebex.store.home.module;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StoreInfoModule_ViewBinder implements ViewBinder<StoreInfoModule> {
  @Override public Unbinder bind(final Finder finder, final StoreInfoModule target, Object source) {
    return new StoreInfoModule_ViewBinding<>(target, (View) source);
  }
}
