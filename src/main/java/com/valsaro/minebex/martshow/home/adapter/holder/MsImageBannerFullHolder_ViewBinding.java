/*
 * Fills and clears the single view field of MsImageBannerFullHolder; ButterKnife.bind finds this
 * class by name and calls its constructor.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.martshow.R;

public class MsImageBannerFullHolder_ViewBinding implements Unbinder {
    private MsImageBannerFullHolder target;

    @UiThread
    public MsImageBannerFullHolder_ViewBinding(MsImageBannerFullHolder target, View source) {
        this.target = target;

        // Throws if the layout lacks iv_ads_img or the view there is not an ImageView.
        target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_ads_img, "field 'mIvHead'", ImageView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        MsImageBannerFullHolder target = this.target;
        // target is cleared first, so a second unbind throws instead of running again.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvHead = null;
    }
}
