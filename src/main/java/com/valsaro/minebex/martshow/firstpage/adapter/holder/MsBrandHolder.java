/*
 * Declares the view slots of a brand item row: HolderItem marks each field with the layout id it
 * is bound from, and the matching binding class fills and clears those fields.
 */
package com.valsaro.minebex.martshow.firstpage.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsaro.minebex.martshow.R2;
import com.valsaro.minebex.martshow.firstpage.model.MsBrandModel;
import com.valsaro.minebex.martshow.view.IconPromotionView;

public final class MsBrandHolder extends BaseHolder<MsBrandModel> {
    static class HolderItem extends RecyclerView.ViewHolder {

        /**
         * These R2 id names match the R ids the binding class looks up, so renaming one side
         * requires renaming the other.
         */
        @BindView(R2.id.iv_brand_img)
        ImageView mIvProduct;
        @BindView(R2.id.icon_promotion_view)
        IconPromotionView mPromotionView;
        @BindView(R2.id.tv_title)
        TextView mTvTitle;
        @BindView(R2.id.tv_price)
        TextView mTvPrice;
        @BindView(R2.id.tv_cms_info)
        TextView mTvCmsInfo;

        protected HolderItem() {
            super(null);
        }
    }
}
