/*
 * Butter Knife binder that binds a SelectTimeActivity's views by passing the activity and its
 * window's decor view to SelectTimeActivity_ViewBinding.
 */
package com.valsaro.minebex.life.module.enter.time;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectTimeActivity_ViewBinder implements ViewBinder<SelectTimeActivity> {
    @Override
    public Unbinder bind(final Finder finder, final SelectTimeActivity target, Object source) {
        return new SelectTimeActivity_ViewBinding<>(target, target.getWindow().getDecorView());
    }
}
