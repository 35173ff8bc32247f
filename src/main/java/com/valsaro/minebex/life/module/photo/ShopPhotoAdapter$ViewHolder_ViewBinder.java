/*
 * Binds a ShopPhotoAdapter.ViewHolder by wrapping the source, cast to a View, in
 * ShopPhotoAdapter$ViewHolder_ViewBinding; the finder is not consulted.
 */
package com.valsaro.minebex.life.module.photo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShopPhotoAdapter$ViewHolder_ViewBinder
    implements ViewBinder<ShopPhotoAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ShopPhotoAdapter.ViewHolder target, Object source) {
    return new ShopPhotoAdapter$ViewHolder_ViewBinding<>(target, (View) source);
  }
}
