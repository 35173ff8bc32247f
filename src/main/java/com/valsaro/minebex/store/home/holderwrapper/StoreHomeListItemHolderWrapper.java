/*
 * Builds and fills one product cell of the shop's item list. createViewHolder inflates
 * store_layout_home_item and passes a width to the holder, which sizes the image area to half of
 * it. bindViewHolder copies a StoreItemModel into the views: the overlay, image, title, prices,
 * sale tip and promotion icons. It also sets a click handler on the image container that first
 * reports the click through StoreTracker and then opens item.target with HBRouter.
 */
package com.valsaro.minebex.store.home.holderwrapper;

import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.store.analytics.StoreTracker;
import com.valsaro.minebex.store.util.PriceUtils;
import com.valsaro.minebex.store.home.StoreHomeActivity;
import com.valsaro.minebex.store.home.model.StoreItemModel;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

/**
 * 商品列表单元HolderWrapper
 */
public class StoreHomeListItemHolderWrapper {
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView ImageView mIvProduct;
        @BindView ImageView mIvNone;
        @BindView RelativeLayout mRlImgContainer;
        @BindView IconPromotionView mIconPromotionView;
        @BindView TextView mTvDesc;
        @BindView TextView mTvPriceOri;
        @BindView PriceTextView mTvPrice;
        @BindView TextView mTvDiscount;

        /**
         * wid is halved. For example, 720 gives a 360 by 360 product image inside a container that
         * matches its parent's width and is 360 high.
         */
        public MyViewHolder(View itemView,int wid) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            int width = wid / 2;
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(width, width);
            mIvProduct.setLayoutParams(imageParams);

            LinearLayout.LayoutParams imgContainerParams = new LinearLayout
                    .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
            mRlImgContainer.setLayoutParams(imgContainerParams);

            // setFlags replaces all paint flags with strike-through plus anti-aliasing, so the
            // original price is drawn crossed out.
            mTvPriceOri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    

    public static MyViewHolder createViewHolder(ViewGroup parent,int width) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.store_layout_home_item, parent, false),width);
    }

    public static void bindViewHolder(final MyViewHolder holder, final StoreItemModel item,
                                      final StoreHomeActivity activity, final Object extra) {
        // A null item skips everything, leaving a recycled holder's old content and click listener
        // in place.
        if (item != null) {
            // The mIvNone overlay shows only when stock is exactly 0. The else branch hides it
            // again on recycled holders that showed it before.
            if (item.stock == 0) {
                holder.mIvNone.setVisibility(View.VISIBLE);
            } else {
                holder.mIvNone.setVisibility(View.GONE);
            }

            ImageLoader.with(activity).noCache().centerCrop().load(item.img).into(holder.mIvProduct);
            holder.mTvDesc.setText(item.title);

            PriceUtils.bindOriginalPrice(item.itemPrice,item.priceOri,holder.mTvPriceOri);
            holder.mTvPrice.setPrice(item.price);
            holder.mTvDiscount.setText(item.saleTip);

            holder.mIconPromotionView.setIconPromotionList(item.iconPromotions);

            // The listener is replaced on every bind and captures this bind's item, activity and
            // extra, so a reused holder reports and opens the current item. Tracking runs before
            // navigation.
            holder.mRlImgContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoreTracker.trackItemClick(activity.getSellerUid(), item.iid,item.businssType,
                            activity.getSavedTab(), item.item_track_data, extra);
                    HBRouter.open(activity, item.target);
                }
            });
        }
    }


}
