/*
 * Butter Knife binder for TopBarModule. bind casts the source to a View and returns a new
 * TopBarModule_ViewBinding for the target as its Unbinder.
 */
package com.valsaro.minebex.store.home.module;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopBarModule_ViewBinder implements ViewBinder<TopBarModule> {
  @Override public Unbinder bind(final Finder finder, final TopBarModule target, Object source) {
    return new TopBarModule_ViewBinding<>(target, (View) source);
  }
}
