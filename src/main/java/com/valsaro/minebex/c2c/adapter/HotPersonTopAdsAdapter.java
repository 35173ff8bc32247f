/*
 * Shows a row of ad images, one per Ads entry. Binding loads each ad's image and stores the Ads
 * object as the image view's tag. The holder's click handler reads that tag back and passes it to
 * AdRouter, so a tap opens whichever ad was most recently bound to that view.
 */
package com.valsaro.minebex.c2c.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

public class HotPersonTopAdsAdapter extends HeaderFooterAdapter<Ads> {

    public HotPersonTopAdsAdapter(Context context, List<Ads> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new TopAdsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.c2c_item_hotperson_top_ads, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        TopAdsViewHolder topAdsViewHolder = (TopAdsViewHolder) holder;
        // The image URL comes from the ad's img field, with the middle-size placeholder shown
        // while it loads.
        ImageLoader.with(mContext).load(mData.get(position).img).placeholderMiddle().into(topAdsViewHolder.imageView);
        // Storing the ad on the view lets the click handler find it without keeping the position,
        // and rebinding a recycled holder replaces the tag with the current ad.
        topAdsViewHolder.imageView.setTag(mData.get(position));
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    class TopAdsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;

        public TopAdsViewHolder(View itemView) {
            super(itemView);
            // When the holder wraps the header view, the lookup and click wiring are skipped, so
            // imageView stays null for that holder.
            if (itemView == mHeaderView) {
                return;
            }
            imageView = (ImageView) itemView.findViewById(R.id.c2c_iv_hotperson_top_ads);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tag is whatever Ads object the last bind stored on this view.
            Ads ads = (Ads) v.getTag();
            AdRouter.openAd(ads, mContext);
        }
    }
}
