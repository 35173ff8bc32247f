/*
 * Binds the views of a SwitchBabyDialog by creating a SwitchBabyDialog_ViewBinding from the
 * finder, the dialog and its source, and returns it as the Unbinder.
 */
package com.valsaro.minebex.martshow.home.view.babyswitch;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SwitchBabyDialog_ViewBinder implements ViewBinder<SwitchBabyDialog> {
  @Override
  public Unbinder bind(Finder finder, SwitchBabyDialog target, Object source) {
    return new SwitchBabyDialog_ViewBinding<>(target, finder, source);
  }
}
