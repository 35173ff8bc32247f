package com.valsaro.minebex.oversea.newbrand.holder;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * These package-private fields are filled by BrandTitleHolder_ViewBinding.
 */
public class BrandTitleHolder extends RecyclerView.ViewHolder {
    @BindView
    TextView mTvTitle;
    @BindView
    ImageView mIvIcon;

    protected BrandTitleHolder() {
        super(null);
    }
}
