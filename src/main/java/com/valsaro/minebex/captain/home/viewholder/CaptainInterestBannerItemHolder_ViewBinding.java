/*
 * Binds and clears CaptainInterestBannerItemHolder's banner view for ButterKnife. The constructor
 * looks up interest_banner in the source view, requiring it to exist as an ImageView. unbind nulls
 * the field and forgets the holder.
 */
package com.valsaro.minebex.captain.home.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.captain.R;

public class CaptainInterestBannerItemHolder_ViewBinding implements Unbinder {
    private CaptainInterestBannerItemHolder mHolder;

    @UiThread
    public CaptainInterestBannerItemHolder_ViewBinding(CaptainInterestBannerItemHolder target, View source) {
        mHolder = target;
        target.mInterestBanner = Utils.findRequiredViewAsType(source, R.id.interest_banner, "field 'mInterestBanner'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CaptainInterestBannerItemHolder target = mHolder;
        // A second unbind throws, because the first one cleared mHolder.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the holder reference first makes any later unbind fail fast.
        mHolder = null;

        target.mInterestBanner = null;
    }
}
