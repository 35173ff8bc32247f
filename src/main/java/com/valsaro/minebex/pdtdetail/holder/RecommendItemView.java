package com.valsaro.minebex.pdtdetail.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfoView;
import com.valsaro.minebex.views.PriceTextView;

/**
 * 推荐列表的item view
 */
public class RecommendItemView extends LinearLayout {
    /**
     * Fields hold only view references. Their ids are resolved in RecommendItemView_ViewBinding,
     * and nothing here reads them.
     */
    @BindView()
    ImageView mIvProduct;
    @BindView()
    TextView mTvTitle;
    @BindView()
    LinearLayout mTagContainer;
    @BindView()
    PriceTextView mTvPrice;
    @BindView()
    PriceTextView mTvPriceOri;
    @BindView()
    TextView mTvEarn;
    @BindView()
    TextView mTvEarnValue;
    @BindView()
    TextView mFindSimilar;
    @BindView()
    TextView mTvBuyInfo;
    @BindView()
    VipPriceInfoView mVipPriceInfoView;
    @BindView()
    View mNormalPriceInfoView;

    protected RecommendItemView() {
        super(null);
    }
}
