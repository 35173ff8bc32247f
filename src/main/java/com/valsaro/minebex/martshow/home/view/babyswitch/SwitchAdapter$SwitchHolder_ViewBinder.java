/*
 * Binds the views of a SwitchAdapter.SwitchHolder by creating a SwitchHolder_ViewBinding from the
 * finder, the holder and its source, and returns it as the Unbinder.
 */
package com.valsaro.minebex.martshow.home.view.babyswitch;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SwitchAdapter$SwitchHolder_ViewBinder implements ViewBinder<SwitchAdapter.SwitchHolder> {
  @Override
  public Unbinder bind(final Finder finder, final SwitchAdapter.SwitchHolder target, Object source) {
    return new SwitchAdapter$SwitchHolder_ViewBinding<>(target, finder, source);
  }
}
