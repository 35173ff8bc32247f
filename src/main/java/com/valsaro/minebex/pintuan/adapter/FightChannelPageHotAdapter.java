/*
 * Binds hot-product rows for a RecyclerView. Every row uses view type 0 and the
 * fight_channel_page_hot_item layout, whichever of the two create methods is called. Binding loads
 * the product image, an optional tag image and an optional icon image, then fills the title, group
 * price and buying info. The whole row opens the product detail through ProductRouter.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.model.FightTabHotItem;
import com.valsaro.minebex.pintuan.utils.ProductRouter;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareRoundedImageView;

import java.util.List;

/**
 * 爆款adapter
 */
public class FightChannelPageHotAdapter extends BaseRecyclerViewAdapter<FightTabHotItem> {

    /**
     * A null items list is allowed; getItemCount2 counts it as 0 rows.
     */
    public FightChannelPageHotAdapter(Context context, List<FightTabHotItem> items) {
        super(context, items);
    }

    @Override
    public int getItemViewType2(int position) {
        // One row type only, so a holder from any row can be reused for any other.
        return 0;
    }

    @Override
    public int getItemCount2() {
        // A null list reads as zero rows instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fight_channel_page_hot_item,
                parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Inflates exactly like onCreateViewHolder2, so a holder made through either path is an
     * ItemViewHolder, which onBindViewHolder2 relies on when it casts.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fight_channel_page_hot_item,
                parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * view的处理
     */
    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        final FightTabHotItem item = getItem(position);
        ImageRequest imageRequest = ImageLoader.with(mContext).load(item.mImg);
        imageRequest.scaleType = 3;
        imageRequest.build().into(viewHolder.itemImage);

        // Hiding the tag when its URL is empty matters on recycled rows, which would otherwise
        // keep the previous item's tag visible.
        if (!TextUtils.isEmpty(item.mItemHotTag)) {
            viewHolder.tagImage.setVisibility(View.VISIBLE);
            ImageRequest requestTag = ImageLoader.with(mContext).load(item.mItemHotTag);
            requestTag.errorResId = Integer.MIN_VALUE;
            requestTag.into(viewHolder.tagImage);
        } else {
            viewHolder.tagImage.setVisibility(View.GONE);
        }

        // The icon is loaded only for a non-empty URL; unlike the tag, its visibility is not
        // changed here.
        if (!TextUtils.isEmpty(item.mItemHotIcon)) {
            ImageRequest requestBtn = ImageLoader.with(mContext).load(item.mItemHotIcon);
            requestBtn.errorResId = Integer.MIN_VALUE;
            requestBtn.into(viewHolder.iconImage);
        }

        viewHolder.titleView.setText(item.mTitle);
        viewHolder.priceView.setPrice(item.mGroupPrice);
        viewHolder.buyInfoView.setText(item.mBuyingInfo);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is captured at bind time, so a click opens the product that was bound,
                // passing its id, the fixed value "1" and its group-in number.
                ProductRouter.openProductDetail(mContext, item.mIId, "1", item.getmGroupInNum);
            }
        });
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {

        SquareRoundedImageView itemImage;
        SquareRoundedImageView tagImage;
        TextView titleView;
        TextView buyInfoView;
        PriceTextView priceView;
        ImageView iconImage;

        /**
         * Looks up the six views once, so binding does no findViewById calls.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.iv_hot_item_img);
            tagImage = itemView.findViewById(R.id.iv_hot_item_tag);
            titleView = itemView.findViewById(R.id.tv_hot_item_title);
            buyInfoView = itemView.findViewById(R.id.tv_buy_info);
            priceView = itemView.findViewById(R.id.tv_price);
            iconImage = itemView.findViewById(R.id.iv_hot_item_icon);
        }
    }

}
