/*
 * Butter Knife binder that binds a SelectWorkDayActivity's views by handing the activity and its
 * window's decor view to SelectWorkDayActivity_ViewBinding.
 */
package com.valsaro.minebex.life.module.enter.time;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectWorkDayActivity_ViewBinder implements ViewBinder<SelectWorkDayActivity> {
    @Override
    public Unbinder bind(final Finder finder, final SelectWorkDayActivity target, Object source) {
        return new SelectWorkDayActivity_ViewBinding<>(target, target.getWindow().getDecorView());
    }
}
