/*
 * Binds a list of Ads into fixed-size image tiles for a RecyclerView whose header and footer
 * handling comes from its base class. createItemViewHolder inflates one tile layout and caches its
 * image and container views in a ViewHolder. bindItemViewHolder then sizes the image, loads the
 * ad's img into it and sends container clicks to AdsDispatcher. Every data item uses view type 0,
 * and the item count is the size of the inherited data list.
 */
package com.valsaro.minebex.tuan.tuan.limit;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.tuan.common.TextSpanUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.CustomImageView;

import java.util.List;

public class AdsImageAdapter extends BaseHeaderFooterAdapter<Ads> {

    public AdsImageAdapter(Context context, List<Ads> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.tuan_limit_image_item, parent, false);
        return new ViewHolder(root);
    }


    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final Ads ads = this.data.get(position);
        // The size is reset on each bind to pixels converted from 113 by 120 dp, so every tile
        // gets the same box whatever the layout declares. FIT_XY then stretches the image to that
        // box without keeping its aspect ratio.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(TextSpanUtils.dip2px(context, 113.0F), TextSpanUtils.dip2px(context, 120.0F));
        viewHolder.adsImage.setLayoutParams(lp);
        viewHolder.adsImage.setScaleType(ImageView.ScaleType.FIT_XY);
        viewHolder.adsImage.setTag(ads);

        ImageLoader.with(context).asOriginal().load(ads.img).into(viewHolder.adsImage);
        // The listener is rebuilt on every bind and captures the final ads of this position, so a
        // recycled tile always dispatches the ad it currently shows.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsDispatcher.handleClick(ads, context);
            }
        });
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public int getDataCount() {
        return this.data.size();}

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        CustomImageView adsImage;

        public ViewHolder(View root) {
            super(root);
            adsImage = (CustomImageView) root.findViewById(R.id.iv_ad);
            container = (LinearLayout) root.findViewById(R.id.ll_ads_container);
        }
    }

}
