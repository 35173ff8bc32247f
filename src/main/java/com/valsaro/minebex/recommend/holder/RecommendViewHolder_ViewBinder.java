/*
 * Entry point ButterKnife calls to bind a recommendation view holder. It passes the finder, target
 * and source to the unbinder, whose constructor does the view lookups.
 */
package com.valsaro.minebex.recommend.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecommendViewHolder_ViewBinder implements ViewBinder<RecommendViewHolder> {
    @Override
    public Unbinder bind(Finder finder, RecommendViewHolder target, Object source) {
        return new RecommendViewHolder_Unbinder<RecommendViewHolder>(target, finder, source);
    }
}
