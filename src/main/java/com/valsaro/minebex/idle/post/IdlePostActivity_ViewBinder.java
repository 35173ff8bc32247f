package com.valsaro.minebex.idle.post;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Each bind call creates a new unbinder holding this target, finder and source.
 */
public final class IdlePostActivity_ViewBinder implements ViewBinder<IdlePostActivity> {

    @Override
    public Unbinder bind(Finder finder, IdlePostActivity target, Object source) {
        // The target, finder and source pass to the unbinder in that order.
        return new IdlePostActivityUnbinder<>(target, finder, source);
    }
}
