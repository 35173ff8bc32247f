/*
 * Connects MsPostHolder's @BindView fields to views inside a source view and later detaches them.
 * The constructor looks up each field by its id, using findRequiredViewAsType where the field has
 * a concrete widget type and findRequiredView where it is a plain View. unbind sets the same
 * fields back to null. Only the target is kept, not the source view, and unbind may run once per
 * instance.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.bizview.view.HorizontalAvatarsView;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.home.view.CountRecomView;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

public class MsPostHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled; it is null after unbind, which is how a repeated call is detected.
     */
    private MsPostHolder target;

    @UiThread
    public MsPostHolder_ViewBinding(MsPostHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has another type, naming
        // the field in the message, so one absent view stops the whole binding.
        target.mIvPoster = Utils.findRequiredViewAsType(source, R.id.ms_home_category_poster_iv_product, "field 'mIvPoster'", ImageView.class);
        target.mIconPromotionView = Utils.findRequiredViewAsType(source, R.id.ms_home_category_poster_ipv, "field 'mIconPromotionView'", IconPromotionView.class);
        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.ms_home_category_poster_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.ms_home_category_poster_title, "field 'mTvTitle'", TextView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.ms_home_category_poster_tv_desc, "field 'mTvDesc'", TextView.class);
        target.mPTV = Utils.findRequiredViewAsType(source, R.id.ms_home_category_poster_ptv_price, "field 'mPTV'", PriceTextView.class);
        target.mIvCoupon = Utils.findRequiredViewAsType(source, R.id.ms_home_category_poster_iv_coupon, "field 'mIvCoupon'", ImageView.class);
        target.mTvCmsInfo = Utils.findRequiredViewAsType(source, R.id.ms_home_category_poster_tv_cms_info, "field 'mTvCmsInfo'", TextView.class);
        target.mTvCmsInfo2 = Utils.findRequiredViewAsType(source, R.id.ms_home_category_poster_tv_cms_info_2, "field 'mTvCmsInfo2'", TextView.class);
        target.mTvBtnDesc = Utils.findRequiredViewAsType(source, R.id.ms_home_category_poster_tv_ext, "field 'mTvBtnDesc'", TextView.class);
        target.mTvBuyingCouponDesc = Utils.findRequiredViewAsType(source, R.id.ms_home_category_buying_coupon_ext, "field 'mTvBuyingCouponDesc'", TextView.class);

        // Wrapper fields are typed as View, so findRequiredView needs no cast check.
        target.mRecomWrapper = Utils.findRequiredView(source, R.id.ms_home_view_recom_wrapper, "field 'mRecomWrapper'");
        target.mAvaterWrapper = Utils.findRequiredView(source, R.id.ms_home_recom_avater_wrapper, "field 'mAvaterWrapper'");
        target.mAvatarsView = Utils.findRequiredViewAsType(source, R.id.ms_home_hav, "field 'mAvatarsView'", HorizontalAvatarsView.class);
        target.mTvRecomTitle = Utils.findRequiredViewAsType(source, R.id.ms_home_recom_tv_title, "field 'mTvRecomTitle'", TextView.class);
        target.mCountRecomView = Utils.findRequiredViewAsType(source, R.id.ms_home_crv, "field 'mCountRecomView'", CountRecomView.class);

        // The sold-out overlay is also a plain View.
        target.mViewSoldOutWrapper = Utils.findRequiredView(source, R.id.ms_home_stock_empty_layer, "field 'mViewSoldOutWrapper'");

        // The snatch container is a plain View; its avatar row and text are looked up with their
        // types.
        target.mLlCategorySnatch = Utils.findRequiredView(source, R.id.ll_ms_home_category_snatch, "field 'mLlCategorySnatch'");
        target.mHavCategorySnatch = Utils.findRequiredViewAsType(source, R.id.ms_hav_home_category_snatch, "field 'mHavCategorySnatch'", HorizontalAvatarsView.class);
        target.mTvCategorySnatch = Utils.findRequiredViewAsType(source, R.id.ms_tv_home_category_snatch, "field 'mTvCategorySnatch'", TextView.class);

        // Video button and frame are bound last, matching the field order in MsPostHolder.
        target.mIvPlayerVideoBtn = Utils.findRequiredViewAsType(source, R.id.ms_home_iv_video, "field 'mIvPlayerVideoBtn'", ImageView.class);
        target.mVideoWrapper = Utils.findRequiredViewAsType(source, R.id.video_wrapper, "field 'mVideoWrapper'", FrameLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local and cleared before the fields are nulled, so a second call finds null
        // and throws.
        MsPostHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each field set in the constructor, in the same order, so the holder keeps no
        // reference to the old views. A field added to the constructor needs a matching line here.
        target.mIvPoster = null;
        target.mIconPromotionView = null;
        target.mIvIcon = null;
        target.mTvTitle = null;
        target.mTvDesc = null;
        target.mPTV = null;
        target.mIvCoupon = null;
        target.mTvCmsInfo = null;
        target.mTvCmsInfo2 = null;
        target.mTvBtnDesc = null;
        target.mTvBuyingCouponDesc = null;

        target.mRecomWrapper = null;
        target.mAvaterWrapper = null;
        target.mAvatarsView = null;
        target.mTvRecomTitle = null;
        target.mCountRecomView = null;

        target.mViewSoldOutWrapper = null;

        target.mLlCategorySnatch = null;
        target.mHavCategorySnatch = null;
        target.mTvCategorySnatch = null;

        target.mIvPlayerVideoBtn = null;
        target.mVideoWrapper = null;
    }
}
