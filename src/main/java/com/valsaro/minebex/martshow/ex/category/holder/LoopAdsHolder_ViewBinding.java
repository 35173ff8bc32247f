/*
 * Connects a LoopAdsHolder to its inflated item view: the constructor finds the ad pager and the
 * circle page indicator by id and stores them in the holder's fields, and unbind() later sets
 * those fields back to null. unbind() can run only once per binding; a second call throws.
 */
package com.valsaro.minebex.martshow.ex.category.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.views.AdViewPager;
import com.viewpagerindicator.CirclePageIndicator;

public class LoopAdsHolder_ViewBinding implements Unbinder {
    private LoopAdsHolder target;

    @UiThread
    public LoopAdsHolder_ViewBinding(LoopAdsHolder target, View source) {
        this.target = target;

        target.mAdsViewPager = Utils.findRequiredViewAsType(source, R.id.ms_category_loop_vp, "field 'mAdsViewPager'", AdViewPager.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.ms_category_loop_indicator, "field 'mIndicator'", CirclePageIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoopAdsHolder target = this.target;
        // A null target means unbind() already ran, so a repeat call fails instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdsViewPager = null;
        target.mIndicator = null;
    }
}
