/*
 * Shows a list of ads in a RecyclerView, one text row per ad holding its title; tapping the text
 * passes that ad and the adapter's context to AdRouter.openAd. Rows are supplied to
 * HeaderFooterAdapter through its basic-item hooks, and the position those hooks receive is used
 * directly as the index into mData.
 */
package com.valsaro.minebex.tuan.tuan.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

public class AdsAdapter extends HeaderFooterAdapter<Ads> {

    public AdsAdapter(Context context, List<Ads> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tuan_limit_key_ads_item, parent, false);
        return new AdsViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        AdsViewHolder adsViewHolder = (AdsViewHolder) holder;
        final Ads ad = mData.get(position);
        adsViewHolder.text.setText(ad.title);
        // A fresh listener replaces the previous one on every bind, so a recycled row always opens
        // the ad it currently shows.
        adsViewHolder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openAd(ad, mContext);
            }
        });
    }

    @Override
    public int getBasicItemType(int position) {
        // Every basic row reports type 0, so all of them share the one layout inflated above.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    private class AdsViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public AdsViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.recycle_ads_text);
        }
    }
}
