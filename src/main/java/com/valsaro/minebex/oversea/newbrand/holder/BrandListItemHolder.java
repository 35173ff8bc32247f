/*
 * Row holder for a product card: picture, country icon and text, sold-out mark, title, discount,
 * current and original prices, a promotion icon view, and a collection tip layout with its text.
 * The binding class fills every field from one item view.
 */
package com.valsaro.minebex.oversea.newbrand.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.views.PriceTextView;

public class BrandListItemHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_image)
    ImageView mIvPdt;
    @BindView(R.id.oversea_icon)
    ImageView mIvCountryIcon;
    @BindView(R.id.iv_sold_out)
    ImageView mIvSellout;
    @BindView(R.id.tv_oversea_title)
    TextView mTvCountryDesc;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_discount)
    TextView mTvDiscout;
    @BindView(R.id.tv_collection_tip)
    TextView mTipText;
    @BindView(R.id.tv_origin_price)
    PriceTextView mPvOriginPrice;
    @BindView(R.id.tv_price)
    PriceTextView mPvPrice;
    @BindView(R.id.iconpromotion)
    IconPromotionView mIconPromotionView;
    @BindView(R.id.rl_collection_tip)
    View mTipLayout;

    protected BrandListItemHolder() {
        super(null);
    }
}
