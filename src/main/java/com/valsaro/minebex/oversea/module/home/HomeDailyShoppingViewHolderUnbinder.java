/*
 * Fills a HomeDailyShoppingAdapter holder's ivProductImg field with the iv_img ImageView found in
 * the source through ButterKnife's Finder, and clears it on unbind.
 */
package com.valsaro.minebex.oversea.module.home;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.minebex.beibeiapp.R;

public class HomeDailyShoppingViewHolderUnbinder<T extends HomeDailyShoppingAdapter.ViewHolder> implements Unbinder {

    protected T target;

    public HomeDailyShoppingViewHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.ivProductImg = finder.findRequiredViewAsType(source, R.id.iv_img, "field 'ivProductImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The first unbind nulls target, so any later call does nothing.
        if (target != null) {
            target.ivProductImg = null;
            target = null;
        }
    }
}
