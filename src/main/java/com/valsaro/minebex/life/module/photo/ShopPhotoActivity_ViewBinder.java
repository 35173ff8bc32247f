/*
 * Binds ShopPhotoActivity's views by building ShopPhotoActivity_ViewBinding over the window's
 * decor view; the source argument is not used.
 */
package com.valsaro.minebex.life.module.photo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShopPhotoActivity_ViewBinder implements ViewBinder<ShopPhotoActivity> {
  @Override
  public Unbinder bind(Finder finder, ShopPhotoActivity target, Object source) {
    return new ShopPhotoActivity_ViewBinding<>(target, target.getWindow().getDecorView());
  }
}
