/*
 * Shows a short list of ads in a RecyclerView, using a single row type that shows each ad's title.
 * setData copies at most six entries into the inherited mData, and the count and bind callbacks
 * read from it. A row click goes through handleAdClick to AdRouter.
 */
package com.valsaro.minebex.martshow.firsttabpage.food.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Descrip:美食 广告列表适配器
 */
public class AdsAdapter extends HeaderFooterAdapter<Ads> {

    private LayoutInflater inflater = null;

    public AdsAdapter(Context context) {
        super(context, new ArrayList<Ads>());
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps only the first six entries: with ten ads, positions 0 to 5 are copied and the rest are
     * dropped. The list passed in must not be null.
     */
    public void setData(List<Ads> data){
        if (data.size() > 6) {
            // subList is a view backed by the caller's list; addAll copies its elements into
            // mData, so the kept entries are held there on their own.
            List<Ads> newData = data.subList(0, 6);
            mData.clear();
            mData.addAll(newData);
        } else {
            mData.clear();
            mData.addAll(data);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        AdViewHolder holder =  new AdViewHolder(inflater.inflate(R.layout.martshow_item_food_item_adsnx3_item, parent, false));
        return holder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position) {
        AdViewHolder holder = (AdViewHolder) viewHolder;

        // Each listener captures the ad for the current position, so a reused holder always opens
        // the entry it now shows.
        final Ads ad = mData.get(position);
        if (ad != null) {
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAdClick(ad);
                }
            });

            // The explicit empty string clears any title left over from an earlier binding of this
            // reused holder.
            if (!TextUtils.isEmpty(ad.title)) {
                holder.brandKeyText.setText(ad.title);
            } else {
                holder.brandKeyText.setText("");
            }
        }
    }

    /**
     * Ads with no target are ignored, so tapping such a row does nothing.
     */
    private void handleAdClick(Ads ad) {
        if (ad != null && !TextUtils.isEmpty(ad.target)) {
            AdRouter.openAd(ad, mContext);
        }
    }

    @Override
    public int getBasicItemType(int position) {
        // All rows share view type 0, which is why view holder creation ignores viewType.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    private class AdViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout = null;
        TextView brandKeyText = null;

        public AdViewHolder(View itemView) {
            super(itemView);

            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            brandKeyText = (TextView) itemView.findViewById(R.id.tv_brand_key);
        }

    }

}
