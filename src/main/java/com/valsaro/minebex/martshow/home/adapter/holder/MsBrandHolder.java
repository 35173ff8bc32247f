package com.valsaro.minebex.martshow.home.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsaro.minebex.martshow.view.IconPromotionView;

/**
 * Brand row holder. Its annotated views are filled by a separate binding class, not by this
 * constructor.
 */
public class MsBrandHolder extends RecyclerView.ViewHolder {
    @BindView
    ImageView mIvBrandImg;
    @BindView
    IconPromotionView mIpv;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    View mViewWrapper;

    protected MsBrandHolder() {
        super(null);
    }

    /**
     * Product cell inside the brand row. MsBrandHolder$HolderItem_ViewBinding fills its four
     * views.
     */
    static class HolderItem extends RecyclerView.ViewHolder {
        @BindView
        ImageView mIvProduct;
        @BindView
        IconPromotionView mPromotionView;
        @BindView
        TextView mTvPrice;
        @BindView
        TextView mTvCmsInfo;

        protected HolderItem() {
            super(null);
        }
    }
}
