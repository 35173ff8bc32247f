/*
 * Shows one ad per cell as an image and a title, reading each entry from the base adapter's mData
 * by position. Tapping a cell opens that ad through AdRouter and then records the click.
 */
package com.valsaro.minebex.oversea.module.selfproduct.view.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

/**
 * 奶粉纸尿裤header的类目入口（广告位438），五个一行；点击按广告打开。
 */
public class CatEntryAdapter extends BaseRecyclerViewAdapter<Ads> {

    public CatEntryAdapter(Activity activity, List<Ads> entries) {
        super(activity, entries);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.oversea_item_milk_diaper_cat_entry, parent, false));
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder vh, final int position) {
        ViewHolder holder = (ViewHolder) vh;
        // entry is final so the click listener built below keeps the ad of this bind, not whatever
        // a recycled holder shows later.
        final Ads entry = mData.get(position);
        ImageLoader.with(mContext).load(entry.img).into(holder.image);
        holder.title.setText(entry.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openAd(entry, mContext);
                // The click is tracked after the ad opens, with the position captured at bind time
                // and a fixed event label.
                analyseAdClick(position, "类目入口_点击");
            }
        });
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, so each later bind reuses them.
            image = (ImageView) itemView.findViewById(R.id.iv_cat_entry_image);
            title = (TextView) itemView.findViewById(R.id.tv_cat_entry_text);
        }
    }
}
