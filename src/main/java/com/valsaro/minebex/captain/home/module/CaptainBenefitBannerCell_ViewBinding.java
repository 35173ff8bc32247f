/*
 * Binds the benefit banner's image view by id for ButterKnife and fails if the layout lacks a
 * matching ImageView. unbind clears the view field and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.valsaro.minebex.captain.home.module;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.captain.R;

public class CaptainBenefitBannerCell_ViewBinding implements Unbinder {
    private CaptainBenefitBannerCell mTarget;

    @UiThread
    public CaptainBenefitBannerCell_ViewBinding(CaptainBenefitBannerCell target, View source) {
        mTarget = target;
        target.mBenefitImg = Utils.findRequiredViewAsType(source, R.id.benefit_img, "field 'mBenefitImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CaptainBenefitBannerCell target = mTarget;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        mTarget = null;

        target.mBenefitImg = null;
    }
}
