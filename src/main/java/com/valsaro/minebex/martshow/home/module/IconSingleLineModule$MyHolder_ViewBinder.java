/*
 * Butter Knife binder for the icon holder: bind passes target, finder and source to a
 * MyHolderViewBinding, which it returns as the Unbinder.
 */
package com.valsaro.minebex.martshow.home.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IconSingleLineModule$MyHolder_ViewBinder implements ViewBinder<IconSingleLineModule.MyHolder> {
  @Override
  public Unbinder bind(Finder finder, IconSingleLineModule.MyHolder target, Object source) {
    return new MyHolderViewBinding<>(target, finder, source);
  }
}
