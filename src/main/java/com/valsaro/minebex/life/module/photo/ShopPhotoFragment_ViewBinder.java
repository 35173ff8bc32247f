/*
 * Binds ShopPhotoFragment's views by wrapping the source, cast to a View, in
 * ShopPhotoFragment_ViewBinding; the finder is not used.
 */
package com.valsaro.minebex.life.module.photo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShopPhotoFragment_ViewBinder implements ViewBinder<ShopPhotoFragment> {
  @Override
  public Unbinder bind(Finder finder, ShopPhotoFragment target, Object source) {
    return new ShopPhotoFragment_ViewBinding<>(target, (View) source);
  }
}
