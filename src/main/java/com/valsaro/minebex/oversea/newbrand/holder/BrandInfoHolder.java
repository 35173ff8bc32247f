/*
 * Row holder for a brand header with logo, country icon, title, delivery tip, promotion text and a
 * collect control made of a container, icon and label, all set by its binding class.
 */
package com.valsaro.minebex.oversea.newbrand.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.valsaro.minebex.oversea.R;

public class BrandInfoHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ll_collection)
    View mCollectContainer;
    @BindView(R.id.iv_brand_logo)
    ImageView mIvLogo;
    @BindView(R.id.iv_country_icon)
    ImageView mIvIcon;
    @BindView(R.id.iv_collection)
    ImageView mIvCollect;
    @BindView(R.id.tv_brand_title)
    TextView mTvTitle;
    @BindView(R.id.tv_delivery_tip)
    TextView mTvDesc;
    @BindView(R.id.tv_collection)
    TextView mTvCollect;
    @BindView(R.id.tv_promotion)
    TextView mTvPromotion;

    protected BrandInfoHolder() {
        super(null);
    }
}
