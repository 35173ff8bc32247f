package com.valsaro.minebex.oversea.newbrand.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

/**
 * Views of one brand list item. The fields are package-private so that
 * BrandListItemHolder_ViewBinding can set them and null them.
 */
public class BrandListItemHolder extends RecyclerView.ViewHolder {
    @BindView
    ImageView mIvPdt;
    @BindView
    ImageView mIvCountryIcon;
    @BindView
    ImageView mIvSellout;
    @BindView
    TextView mTvCountryDesc;
    @BindView
    TextView mTvTitle;
    @BindView
    TextView mTvDiscout;
    @BindView
    TextView mTipText;
    @BindView
    PriceTextView mPvOriginPrice;
    @BindView
    PriceTextView mPvPrice;
    @BindView
    IconPromotionView mIconPromotionView;
    @BindView
    View mTipLayout;

    protected BrandListItemHolder() {
        super(null);
    }
}
