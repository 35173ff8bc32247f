package com.valsaro.minebex.idle.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Each bind call creates a new unbinder holding this target and source view.
 */
public final class PostTipDialog_ViewBinder implements ViewBinder<PostTipDialog> {

    @Override
    public Unbinder bind(Finder finder, PostTipDialog target, Object source) {
        // The target and source view pass to the unbinder in that order.
        return new PostTipDialogUnbinder<>(target, finder, source);
    }
}
