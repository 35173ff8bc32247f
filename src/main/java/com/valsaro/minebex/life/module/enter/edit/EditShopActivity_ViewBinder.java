/*
 * Binds EditShopActivity's fields against its window's decor view, ignoring the source argument,
 * and returns the binding as the Unbinder.
 */
package com.valsaro.minebex.life.module.enter.edit;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditShopActivity_ViewBinder implements ViewBinder<EditShopActivity> {
    @Override
    public Unbinder bind(Finder finder, final EditShopActivity target, Object source) {
        return new EditShopActivity_ViewBinding<>(target, target.getWindow().getDecorView());
    }
}
