/*
 * ButterKnife hook for SelectStoreActivity: bind passes the target, finder and source to a new
 * SelectStoreActivity_ViewBinding and returns it as the Unbinder.
 */
package com.valsaro.minebex.life.module.enter.select;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectStoreActivity_ViewBinder
  implements ViewBinder<SelectStoreActivity>
{
  @Override
  public Unbinder bind(Finder finder, SelectStoreActivity target, Object source)
  {
    return new SelectStoreActivity_ViewBinding<>(target, finder, source);
  }
}
