/*
 * Shows a list of BridgeAds as tool cells. Each row displays the ad's img through
 * BridgeImageLoader along with its title, and a tap opens ads.target through BridgeIntentHelper
 * when the target is non-empty. Every row uses view type 0 and the forum_home_mine_ads_item
 * layout.
 */
package com.valsaro.minebex.forum.presentation.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.bridge.ad.BridgeAds;
import com.minebex.android.bridge.adapter.BridgeBaseRecyclerViewAdapter;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.utils.BridgeIntentHelper;
import com.valsaro.minebex.beibeiapp.R;

import java.util.List;

/**
 * 我的小工具 － 广告
 */
public class MineAdsAdapter extends BridgeBaseRecyclerViewAdapter<BridgeAds> {

    public MineAdsAdapter(Context context, List<BridgeAds> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return createAdsViewHolder(parent, viewType);
    }

    /**
     * Public so callers can build the same row holder. The parent is passed with attachToRoot
     * false, so the row takes layout params from the RecyclerView without being added to it.
     */
    public AdsViewHolder createAdsViewHolder(ViewGroup parent, int viewType) {
        return new AdsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_home_mine_ads_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        AdsViewHolder viewHolder = (AdsViewHolder) holder;
        // ads is final so the click listener below uses the item bound at this position.
        final BridgeAds ads = mData.get(position);
        BridgeImageLoader.with(mContext).load(ads.img).small().into(viewHolder.image);
        viewHolder.title.setText(ads.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true for both null and "", so either makes the tap do
                // nothing.
                if (!TextUtils.isEmpty(ads.target))
                    BridgeIntentHelper.open(mContext, ads.target);
            }
        });
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // Requires a non-null list; the row count is its size.
        return mData.size();
    }

    public class AdsViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;

        private TextView title;

        public AdsViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_mine_tool);
            title = (TextView) itemView.findViewById(R.id.tv_mine_tool);
        }
    }
}
