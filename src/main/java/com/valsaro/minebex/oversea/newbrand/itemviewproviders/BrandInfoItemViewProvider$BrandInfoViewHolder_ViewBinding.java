/*
 * ButterKnife binding for the brand header holder: the constructor looks up its eight views by id
 * and stores them in the holder's package-private fields, and unbind clears them again. It runs
 * from ButterKnife.bind in the holder constructor.
 */
package com.valsaro.minebex.oversea.newbrand.itemviewproviders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.oversea.R;

public class BrandInfoItemViewProvider$BrandInfoViewHolder_ViewBinding implements Unbinder {
    private BrandInfoItemViewProvider.BrandInfoViewHolder target;

    @UiThread
    public BrandInfoItemViewProvider$BrandInfoViewHolder_ViewBinding(BrandInfoItemViewProvider.BrandInfoViewHolder target, View source) {
        this.target = target;

        // findRequiredView returns a plain View with no type check because the field is declared
        // as View; it still throws if ll_collection is missing from the layout.
        target.mCollectContainer = Utils.findRequiredView(source, R.id.ll_collection, "field 'mCollectContainer'");
        // The typed lookups also check the view's class, so a layout change that swaps an
        // ImageView for another widget fails here rather than at first use.
        target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_brand_logo, "field 'mIvLogo'", ImageView.class);
        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_country_icon, "field 'mIvIcon'", ImageView.class);
        target.mIvCollect = Utils.findRequiredViewAsType(source, R.id.iv_collection, "field 'mIvCollect'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_brand_title, "field 'mTvTitle'", TextView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_delivery_tip, "field 'mTvDesc'", TextView.class);
        target.mTvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'mTvCollect'", TextView.class);
        target.mTvPromotion = Utils.findRequiredViewAsType(source, R.id.tv_promotion, "field 'mTvPromotion'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BrandInfoItemViewProvider.BrandInfoViewHolder target = this.target;
        // target doubles as the bound flag: once it is cleared, a second unbind throws instead of
        // nulling the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCollectContainer = null;
        target.mIvLogo = null;
        target.mIvIcon = null;
        target.mIvCollect = null;
        target.mTvTitle = null;
        target.mTvDesc = null;
        target.mTvCollect = null;
        target.mTvPromotion = null;
    }
}
