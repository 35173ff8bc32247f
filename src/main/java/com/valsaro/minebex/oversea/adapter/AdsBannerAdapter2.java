/*
 * Shows each ad as a full-screen-width image in a header/footer-capable list, sizing it from the
 * ad's own dimensions and dispatching taps through the ad dispatcher. The base adapter holds the
 * data list and context, and every ad uses one view type.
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

import java.util.List;

public class AdsBannerAdapter2 extends BaseHeaderFooterAdapter<Ads> {


    public AdsBannerAdapter2(Context context, List<Ads> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(new CustomImageView(context));
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Ads ad = data.get(position);
        // The margin pads the left, right and top, so the row is made margin taller than the image
        // area.
        int margin = OverseaHelper.dpToPx(9);
        int w = OverseaHelper.getScreenWidth(context);
        // The default height is 300/750 of the width, so a 1080 px screen gives 432. An ad with
        // nonzero width and height keeps its own ratio instead, so 600x200 on 1080 gives 360.
        int height = w * 300 / 750;
        if (ad.width != 0 && ad.height != 0) {
            height = w * ad.height / ad.width;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                w, height + margin);
        ((BannerViewHolder)holder).imageView.setLayoutParams(params);
        ((BannerViewHolder)holder).imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ((BannerViewHolder)holder).imageView.setPadding(margin,margin,margin,0);
        ImageLoader.with(context).load(ad.img).into(((BannerViewHolder)holder).imageView);

        ((BannerViewHolder)holder).imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is captured at bind time, and each bind replaces the listener of a
                // recycled row.
                AdsDispatcher.handleClick(ad,context);
            }
        });
    }

    @Override
    public int getDataCount() {
        return data.size();
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {

        CustomImageView imageView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            imageView = (CustomImageView) itemView;
        }
    }

}
