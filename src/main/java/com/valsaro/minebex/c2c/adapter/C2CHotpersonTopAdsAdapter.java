/*
 * Renders a row of advertisement images, and each tap opens its Ads entry through AdRouter.
 * Binding loads the image center-cropped and stores the Ads object in the image's tag. The holder
 * acts as its own click listener and reads that tag back on click.
 */
package com.valsaro.minebex.c2c.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

public class C2CHotpersonTopAdsAdapter extends BaseRecyclerViewAdapter<Ads> {
    public C2CHotpersonTopAdsAdapter(Context context, List<Ads> list) {
        super(context, list);
    }

    @Override
    public int getItemDataViewType(int i) {
        return 0;
    }

    @Override
    public int getItemDataCount() {
        // Expects mData to be non-null.
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup viewGroup, int i) {

        return new TopAdsHolder(LayoutInflater.from(mContext).inflate(R.layout.c2c_item_hotperson_top_ads, viewGroup, false));
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TopAdsHolder holder = (TopAdsHolder) viewHolder;
        ImageLoader.with(mContext).load(mData.get(i).img).centerCrop().into(holder.image);
        holder.image.setTag(mData.get(i));
    }

    final class TopAdsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;

        public TopAdsHolder(View view) {
            super(view);
            // For the base class's header view, no image lookup or listener is set up, so image
            // stays null.
            if (view == mHeaderView) {
                return;
            }
            image = (ImageView) view.findViewById(R.id.c2c_iv_hotperson_top_ads);
            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tag set during binding supplies the ad, so a recycled holder opens whichever ad
            // it last showed.
            AdRouter.openAd((Ads) v.getTag(), mContext);
        }
    }
}
