package com.valsaro.minebex.idle.post;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Each bind call creates a new unbinder holding this target and source view.
 */
public final class IdlePostActivity_ViewBinder implements ViewBinder<IdlePostActivity> {

    @Override
    public Unbinder bind(Finder finder, IdlePostActivity target, Object source) {
        // The target and source view pass to the unbinder in that order.
        return new IdlePostActivity_ViewBinding(target, target.getWindow().getDecorView());
    }
}
