/*
 * Shows a list of image URLs, one full-width image per row, loaded by BridgeImageLoader with a
 * center crop. A row's width comes from itemWidth when the caller has set a positive value through
 * setItemWidth; otherwise it is the screen width minus 24dp. The row height is cleared on each
 * bind and then handed to PostViewUtils.adjustImageHeight together with the row's URL.
 */
package com.valsaro.minebex.forum.presentation.ui.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minebex.android.bridge.adapter.BridgeBaseRecyclerViewAdapter;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.common.widget.PostViewUtils;

import java.util.List;

public class ImageListAdapter extends BridgeBaseRecyclerViewAdapter<String> {
    public ImageListAdapter(Context context, List<String> items) {
        super(context, items);
    }

    /**
     * Width in pixels for every row; 0 or any negative value means use the screen-based fallback
     * in onBindBasicItemView. It is read at bind time, so rows that are already bound keep their
     * old width until they are bound again.
     */
    public int itemWidth = 0;

    public void setItemWidth(int width){
        itemWidth = width;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_layout_item_img, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder vh, int position) {
        ImageViewHolder holder = (ImageViewHolder) vh;
        if (itemWidth > 0) {
            // The layout params are changed in place. Holders are recycled, so the width is
            // assigned again on every bind.
            holder.image.getLayoutParams().width = itemWidth;
        } else {
            // Example: if dip2px returns 72 px for 24dp, a 1080 px screen gives rows 1008 px wide.
            holder.image.getLayoutParams().width = BridgeCommonUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, 24.0F);
        }
        // Clears any height left over from the item this recycled holder showed before, so that
        // adjustImageHeight starts from the new URL.
        holder.image.getLayoutParams().height = 0;
        PostViewUtils.adjustImageHeight(holder.image,mData.get(position));
        BridgeImageLoader.with(mContext).load(mData.get(position)).placeholderLarge().fitlarge().centerCrop().into(holder.image);
    }

    @Override
    public int getBasicItemType(int position) {
        // All rows share one layout, so a constant view type lets RecyclerView reuse any holder
        // for any row.
        return 1;
    }

    @Override
    public int getBasicItemCount() {
        return mData != null ? mData.size() : 0;
    }

    private static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_post_img);
        }
    }
}
