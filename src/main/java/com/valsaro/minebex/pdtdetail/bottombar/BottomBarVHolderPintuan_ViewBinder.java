/*
 * Binds the views of a BottomBarVHolderPintuan by creating a BottomBarVHolderPintuan_ViewBinding
 * from the finder, the holder and its source, and returns it as the Unbinder.
 */
package com.valsaro.minebex.pdtdetail.bottombar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BottomBarVHolderPintuan_ViewBinder implements ViewBinder<BottomBarVHolderPintuan> {
  @Override
  public Unbinder bind(final Finder finder, final BottomBarVHolderPintuan target, Object source) {
    return new BottomBarVHolderPintuan_ViewBinding<>(target, finder, source);
  }
}
