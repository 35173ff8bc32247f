/*
 * Shows a caller-supplied list of Ads as image tiles. Each row loads ad.img, fitted with autoFit,
 * into a SelectableRoundedImageView, and a tap passes that same Ads object to AdRouter.openAd. A
 * null list counts as zero rows, and every row uses view type 0.
 */
package com.valsaro.minebex.discovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.SelectableRoundedImageView;

import java.util.List;

public class DiscoveryActivityAdsAdapter extends BaseRecyclerViewAdapter<Ads> {

    public DiscoveryActivityAdsAdapter(Context context, List<Ads> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.discovery_xinde_activity_item, parent, false);
        ItemViewHolder holder = new ItemViewHolder(v);
        return holder;
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final Ads ad = getItem(position);
        ImageLoader.with(mContext).load(ad.img).autoFit().into(itemHolder.image);

        // The final ad is captured, so each tap opens the whole Ads object bound to this row,
        // image included, not a copy holding only its target.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openAd(ad, mContext);
            }
        });
    }

    @Override
    public int getDataCount() {
        // A null list gives zero rows instead of throwing.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    /**
     * Looks up the image view once per holder, so rebinding a recycled row skips findViewById.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        SelectableRoundedImageView image;

        public ItemViewHolder(View v) {
            super(v);
            image = (SelectableRoundedImageView) v.findViewById(R.id.iv_xinde_activity);
        }
    }
}
