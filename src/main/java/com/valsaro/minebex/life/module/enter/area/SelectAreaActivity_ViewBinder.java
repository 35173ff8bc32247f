/*
 * Binds SelectAreaActivity's fields against its window's decor view, ignoring the source argument,
 * and returns the binding as the Unbinder.
 */
package com.valsaro.minebex.life.module.enter.area;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectAreaActivity_ViewBinder implements ViewBinder<SelectAreaActivity> {
    @Override
    public Unbinder bind(Finder finder, final SelectAreaActivity target, Object source) {
        return new SelectAreaActivity_ViewBinding<>(target, target.getWindow().getDecorView());
    }
}
