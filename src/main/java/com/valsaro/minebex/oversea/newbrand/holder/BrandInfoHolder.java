package com.valsaro.minebex.oversea.newbrand.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * Fields are package-private so that BrandInfoHolder_ViewBinding in the same package can assign
 * and clear them.
 */
public class BrandInfoHolder extends RecyclerView.ViewHolder {
    @BindView
    View mCollectContainer;
    @BindView
    ImageView mIvLogo;
    @BindView
    ImageView mIvIcon;
    @BindView
    ImageView mIvCollect;
    @BindView
    TextView mTvTitle;
    @BindView
    TextView mTvDesc;
    @BindView
    TextView mTvCollect;
    @BindView
    TextView mTvPromotion;

    protected BrandInfoHolder() {
        super(null);
    }
}
