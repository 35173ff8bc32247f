/*
 * Declares the view fields of a brand cell and of its inner HolderItem. Each field is marked with
 * @BindView and the id ButterKnife uses to fill it. HolderItem's fields are filled and cleared by
 * MsBrandHolder$HolderItem_ViewBinding.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.view.IconPromotionView;

public class MsBrandHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_brand_img)
    ImageView mIvBrandImg;
    @BindView(R.id.icon_promotion_view)
    IconPromotionView mIpv;
    @BindView(R.id.rv_hor)
    RecyclerView mRecyclerView;
    @BindView(R.id.view_brand_img_wrapper)
    View mViewWrapper;

    protected MsBrandHolder() {
        super(null);
    }

    /**
     * The class is static, so a HolderItem needs no brand holder. Its fields are package-visible
     * so the binding class in this package can set them.
     */
    static class HolderItem extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_brand_img)
        ImageView mIvProduct;
        @BindView(R.id.icon_promotion_view)
        IconPromotionView mPromotionView;
        @BindView(R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.tv_cms_info)
        TextView mTvCmsInfo;

        protected HolderItem() {
            super(null);
        }
    }
}
