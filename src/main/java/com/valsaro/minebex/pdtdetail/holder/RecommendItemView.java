/*
 * Declares the views of one recommendation list item. These are an image, a title, a tag row,
 * current and original prices, an earn label and value, a find-similar control, buy info, and
 * separate VIP and normal price areas. The class makes no bind call itself, and
 * RecommendItemView_ViewBinding is what fills these fields from a source view.
 */
package com.valsaro.minebex.pdtdetail.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfoView;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.views.PriceTextView;

/**
 * 推荐列表的item view
 */
public class RecommendItemView extends LinearLayout {
    @BindView(R.id.iv_product)
    ImageView mIvProduct;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tag_container)
    LinearLayout mTagContainer;
    @BindView(R.id.tv_price)
    PriceTextView mTvPrice;
    @BindView(R.id.tv_price_ori)
    PriceTextView mTvPriceOri;
    @BindView(R.id.tv_earn)
    TextView mTvEarn;
    @BindView(R.id.tv_earn_value)
    TextView mTvEarnValue;
    @BindView(R.id.find_similar)
    TextView mFindSimilar;
    @BindView(R.id.tv_buy_info)
    TextView mTvBuyInfo;
    /**
     * The VIP price area and the normal price area are separate views within one item.
     */
    @BindView(R.id.vip_price_view)
    VipPriceInfoView mVipPriceInfoView;
    @BindView(R.id.normal_price_view)
    View mNormalPriceInfoView;

    protected RecommendItemView() {
        super(null);
    }
}
