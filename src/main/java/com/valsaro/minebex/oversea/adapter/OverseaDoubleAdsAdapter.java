/*
 * Shows ads as half-screen-wide image tiles in a RecyclerView and opens an ad through AdRouter
 * when its tile is tapped. Each tile is a CustomImageView created in code, sized on every bind
 * from the ad's own dimensions or from a default ratio. The reported item count is always even, so
 * ads come in pairs.
 */
package com.valsaro.minebex.oversea.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CustomImageView;

import java.util.List;

public class OverseaDoubleAdsAdapter extends BaseRecyclerViewAdapter<Ads> {

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private OverseaDoubleAdsAdapter outerAdapter;

        CustomImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            outerAdapter = OverseaDoubleAdsAdapter.this;
            // The item view is the image itself, so it is cast instead of looked up.
            imageView = (CustomImageView)itemView;
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(new CustomImageView(mContext));
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        final Ads ads = mData.get(position);

        int allWidth = OverseaUiUtils.getScreenWidth(mContext);
        int width = allWidth / 2;
        // The default height uses a 372:160 width-to-height ratio, and the ad's own size is used
        // only when both of its dimensions are non-zero. Example: a 1080 px screen gives width 540
        // and a default height of 540 * 160 / 372 = 232.
        int height = width * 160 / 372;
        if (ads.width != 0 && ads.height != 0) {
            height = ads.height * width / ads.width;
        }

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, height);
        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.imageView.setLayoutParams(params1);
        viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        ImageLoader.with(mContext).load(ads.img).into(viewHolder.imageView);

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openAd(ads, mContext);
            }
        });
    }

    @Override
    public final int getItemCount2() {
        // Rounds the count down to an even number, so 5 ads give 4 tiles and a single ad gives 0.
        if (mData.size() < 2) {
            return 0;
        } else {
            return (mData.size() / 2) << 1;
        }

    }

    @Override
    public final int getItemViewType2(int position) {
        return 0;
    }

    protected OverseaDoubleAdsAdapter() {
        super((Context) null, (List<Ads>) null);
    }
}
