package com.valsaro.minebex.martshow.home.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsaro.minebex.bizview.view.HorizontalAvatarsView;
import com.valsaro.minebex.martshow.home.view.CountRecomView;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

/**
 * Product poster holder. The fields are package-private so that MsPostHolder_ViewBinding, in the
 * same package, can assign and clear them.
 */
public class MsPostHolder extends RecyclerView.ViewHolder {

    @BindView
    ImageView mIvPoster;
    @BindView
    IconPromotionView mIconPromotionView;
    @BindView
    ImageView mIvIcon;
    @BindView
    TextView mTvTitle;

    @BindView
    TextView mTvDesc;

    @BindView
    PriceTextView mPTV;
    @BindView
    ImageView mIvCoupon;
    @BindView
    TextView mTvCmsInfo;
    @BindView
    TextView mTvCmsInfo2;
    @BindView
    TextView mTvBtnDesc;
    @BindView
    TextView mTvBuyingCouponDesc;

    /**
     * The wrappers are kept as plain View, so their bindings need no cast.
     */
    @BindView
    View mRecomWrapper;
    @BindView
    View mAvaterWrapper;
    @BindView
    HorizontalAvatarsView mAvatarsView;
    @BindView
    TextView mTvRecomTitle;
    @BindView
    CountRecomView mCountRecomView;

    @BindView
    View mViewSoldOutWrapper; // 售罄蒙层

    /**
     * These three views are bound together and cleared together.
     */
    @BindView
    View mLlCategorySnatch;
    @BindView
    HorizontalAvatarsView mHavCategorySnatch;
    @BindView
    TextView mTvCategorySnatch;

    @BindView
    ImageView mIvPlayerVideoBtn;
    @BindView
    FrameLayout mVideoWrapper; // 播放视频

    protected MsPostHolder() {
        super(null);
    }
}
