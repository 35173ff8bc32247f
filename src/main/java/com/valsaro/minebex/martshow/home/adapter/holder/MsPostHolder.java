/*
 * Declares the views of a product poster cell as package-visible fields marked with @BindView.
 * MsPostHolder_ViewBinding, in the same package, assigns each of them from a root view. The holder
 * does no lookups itself, so each field stays null until that binding runs.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsaro.minebex.bizview.view.HorizontalAvatarsView;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.home.view.CountRecomView;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

public class MsPostHolder extends RecyclerView.ViewHolder {

    /**
     * Product image, promotion icon, small icon and title.
     */
    @BindView(R.id.ms_home_category_poster_iv_product)
    ImageView mIvPoster;
    @BindView(R.id.ms_home_category_poster_ipv)
    IconPromotionView mIconPromotionView;
    @BindView(R.id.ms_home_category_poster_icon)
    ImageView mIvIcon;
    @BindView(R.id.ms_home_category_poster_title)
    TextView mTvTitle;

    /**
     * Description, price, coupon image and the text lines below the price.
     */
    @BindView(R.id.ms_home_category_poster_tv_desc)
    TextView mTvDesc;

    @BindView(R.id.ms_home_category_poster_ptv_price)
    PriceTextView mPTV;
    @BindView(R.id.ms_home_category_poster_iv_coupon)
    ImageView mIvCoupon;
    @BindView(R.id.ms_home_category_poster_tv_cms_info)
    TextView mTvCmsInfo;
    @BindView(R.id.ms_home_category_poster_tv_cms_info_2)
    TextView mTvCmsInfo2;
    @BindView(R.id.ms_home_category_poster_tv_ext)
    TextView mTvBtnDesc;
    @BindView(R.id.ms_home_category_buying_coupon_ext)
    TextView mTvBuyingCouponDesc;

    /**
     * Recommendation block: wrapper, avatar wrapper, avatar row, title and count view.
     */
    @BindView(R.id.ms_home_view_recom_wrapper)
    View mRecomWrapper;
    @BindView(R.id.ms_home_recom_avater_wrapper)
    View mAvaterWrapper;
    @BindView(R.id.ms_home_hav)
    HorizontalAvatarsView mAvatarsView;
    @BindView(R.id.ms_home_recom_tv_title)
    TextView mTvRecomTitle;
    @BindView(R.id.ms_home_crv)
    CountRecomView mCountRecomView;

    @BindView(R.id.ms_home_stock_empty_layer)
    View mViewSoldOutWrapper; // 售罄蒙层

    /**
     * Snatch strip: container, avatar row and its text.
     */
    @BindView(R.id.ll_ms_home_category_snatch)
    View mLlCategorySnatch;
    @BindView(R.id.ms_hav_home_category_snatch)
    HorizontalAvatarsView mHavCategorySnatch;
    @BindView(R.id.ms_tv_home_category_snatch)
    TextView mTvCategorySnatch;

    /**
     * Play button and the frame that holds the video.
     */
    @BindView(R.id.ms_home_iv_video)
    ImageView mIvPlayerVideoBtn;
    @BindView(R.id.video_wrapper)
    FrameLayout mVideoWrapper; // 播放视频

    /**
     * Takes no item view, so none of the fields are filled here.
     */
    protected MsPostHolder() {
        super(null);
    }
}
