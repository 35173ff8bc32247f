/*
 * Butter Knife binder for AddShopAcitity: bind passes the finder, target and source to a new
 * ShopAddUnbinder and returns it.
 */
package com.valsaro.minebex.life.module.enter.add;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddShopAcitity_ViewBinder
  implements ViewBinder<AddShopAcitity>
{
  @Override
  public Unbinder bind(Finder finder, AddShopAcitity target, Object source)
  {
    return new ShopAddUnbinder<>(target, finder, source);
  }
}
