/*
 * Holds the ad image, title and description views of an ad card in the triple feed. adsImage is
 * package-private so BuyTripleAdsImageListener can resize it after its bitmap loads, and the
 * context serves click routing.
 */
package com.valsaro.minebex.discovery.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.discovery.R;

/**
 * 广告评论资源位
 */
public class BuyTripleAdsViewHolder extends RecyclerView.ViewHolder {

    public Context context;

    ImageView adsImage;
    public TextView titleView;
    public TextView descView;

    public BuyTripleAdsViewHolder(Context context, View view) {
        super(view);
        this.context = context;

        adsImage = (ImageView) view.findViewById(R.id.iv_ads_img);
        titleView = (TextView) view.findViewById(R.id.tv_ads_title);
        descView = (TextView) view.findViewById(R.id.tv_ads_desc);
    }

}
