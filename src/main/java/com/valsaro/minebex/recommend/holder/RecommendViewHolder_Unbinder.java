/*
 * Binds the two sold-count TextViews of a recommendation view holder when constructed, and clears
 * them on unbind. The unbinder keeps the target only so unbind can null its fields.
 */
package com.valsaro.minebex.recommend.holder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.minebex.beibeiapp.R;

public class RecommendViewHolder_Unbinder<T extends RecommendViewHolder> implements Unbinder {
    protected T target;

    public RecommendViewHolder_Unbinder(final T target, Finder finder, Object source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from source or the view is not a
        // TextView, so the layout must contain both ids.
        target.mSellCountLeft = finder.findRequiredViewAsType(source, R.id.selled_count_left, "field 'mSellCountLeft'", TextView.class);
        target.mSellCountRight = finder.findRequiredViewAsType(source, R.id.selled_count_right, "field 'mSellCountRight'", TextView.class);
    }

    @Override
    public void unbind() {
        // Clearing target makes any later unbind call do nothing.
        if (target != null) {
            target.mSellCountLeft = null;
            target.mSellCountRight = null;
            target = null;
        }
    }
}
