/*
 * Lets ButterKnife bind a RewardArea by wrapping it and its source view in RewardArea_ViewBinding.
 */
package com.valsaro.minebex.pdtdetail.module;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class RewardArea_ViewBinder implements butterknife.internal.ViewBinder<RewardArea> {

    @Override
    public Unbinder bind(Finder finder, RewardArea target, Object source) {
        // The finder is unused, and source must be a View or the cast throws.
        return new RewardArea_ViewBinding(target, (View) source);
    }

}
