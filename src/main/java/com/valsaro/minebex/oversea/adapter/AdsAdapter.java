/*
 * Shows ad banners as single images, each half the screen wide, and trims the list to an even
 * count. getDataCount decides how many ads are bound. bindItemViewHolder sizes each image from the
 * ad's own width and height, loads its picture and sends taps to AdsDispatcher.
 */
package com.valsaro.minebex.oversea.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.oversea.remind.OverseaHelper;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.CustomImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

/**
 * 专场特卖广告专用adapter
 */
public class AdsAdapter extends BaseHeaderFooterAdapter<Ads> {

    public AdsAdapter(Context context, List<Ads> data) {
        super(context, data);
    }

    @Override
    public int getDataItemViewType(int i) {
        return 0;
    }

    @Override
    public int getDataCount() {
        // With fewer than two ads nothing is shown, so a lone ad never appears.
        if (data.size() < 2)
            return 0;

        // Integer division drops an odd last ad: 5 ads give 5 / 2 * 2 = 4, so the fifth is never
        // bound.
        return data.size() / 2 * 2;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        // The image view is the whole row; AdViewHolder casts itemView back to reach it.
        CustomImageView item = new CustomImageView(context);
        AdViewHolder viewHolder = new AdViewHolder(item);
        return viewHolder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        final Ads ad = data.get(i);
        int adImgWidth = OverseaHelper.getScreenWidth(context) / 2;
        int adImgHeight;
        // A missing size falls back to a fixed 372:160 ratio, which also keeps the division below
        // from dividing by zero. On a 1080-px screen the width is 540 and the height is 540 * 160
        // / 372 = 232.
        if (ad.width == 0 || ad.height == 0) {
            adImgHeight = adImgWidth * 160 / 372;
        } else {
            // Keeps the ad's own aspect ratio, multiplying before dividing to keep integer
            // precision: a 600x300 ad at width 540 gives 540 * 300 / 600 = 270.
            adImgHeight = adImgWidth * ad.height / ad.width;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(adImgWidth, adImgHeight);
        AdViewHolder holder = (AdViewHolder) viewHolder;
        holder.image.setLayoutParams(lp);
        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.with(context).load(ad.img).into(holder.image);
        // A new listener is set on every bind and captures this ad, so a recycled view opens the
        // ad it now shows.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                AdsDispatcher.handleClick(ad, context);
            }
        });
    }


    public class AdViewHolder extends RecyclerView.ViewHolder {
        CustomImageView image;

        public AdViewHolder(View itemView) {
            super(itemView);
            image = (CustomImageView) itemView;
        }
    }
}
