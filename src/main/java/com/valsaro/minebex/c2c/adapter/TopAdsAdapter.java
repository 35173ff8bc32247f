/*
 * Shows top ads as images in a RecyclerView built on BaseHeaderFooterAdapter; binding stores each
 * Ads in its image's tag, and a tap passes that ad to AdsDispatcher.
 */
package com.valsaro.minebex.c2c.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class TopAdsAdapter extends BaseHeaderFooterAdapter<Ads> {

    public TopAdsAdapter(Context context, List<Ads> datas) {
        super(context, datas);
        Class<Hack> c = Hack.class;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new AdHolder(LayoutInflater.from(context).inflate(R.layout.c2c_item_hotperson_top_ads, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdHolder adHolder = (AdHolder) holder;
        ImageLoader.with(context).load(data.get(position).img).into(adHolder.image);
        adHolder.image.setTag(data.get(position));
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public int getDataCount() {
        // data is read without a null check, so the constructor must be given a list.
        return data.size();
    }

    class AdHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;

        public AdHolder(View view) {
            super(view);
            // A holder built around the base class's headerView skips the lookup, so its image
            // stays null and it takes no taps.
            if (view == headerView) {
                Class<Hack> c = Hack.class;
                return;
            }
            image = (ImageView) view.findViewById(R.id.c2c_iv_hotperson_top_ads);
            image.setOnClickListener(this);
            Class<Hack> c = Hack.class;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            Ads ads = (Ads) v.getTag();
            // The ad comes from the tag set in bindItemViewHolder.
            AdsDispatcher.handleClick(ads, context);
        }
    }
}
