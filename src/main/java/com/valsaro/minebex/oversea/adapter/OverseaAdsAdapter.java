/*
 * Shows a list of ads as image tiles that are each half the screen wide, with the height taken
 * from the ad's own width and height. When the ad has no size, a fixed ratio is used instead. Only
 * an even number of ads is shown, and a list with fewer than two shows nothing. Tapping a tile
 * hands the ad to AdRouter.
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
import com.valsaro.minebex.oversea.cache.GuidanceImageHelper;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CustomImageView;

import java.util.List;

public class OverseaAdsAdapter extends HeaderFooterAdapter<Ads> {

    public OverseaAdsAdapter(Context context, List<Ads> posters) {
        super(context, posters);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new AdViewHolder(new CustomImageView(mContext));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final Ads ad = mData.get(position);
        // The ad's real pixel size is not used. Each tile is scaled to half the current screen
        // width, so two tiles fill one row.
        int width = GuidanceImageHelper.getScreenWidth(mContext) / 2;
        int height;
        if (ad.width == 0 || ad.height == 0) {
            // If the ad reports no size, the fallback ratio is 160:372. For example, a width of
            // 540 gives 540*160/372 = 232 with integer division.
            height = width * 160 / 372;
        } else {
            // Multiplying before dividing keeps precision in integer math. For example, an ad of
            // 744x320 at width 540 gives 320*540/744 = 232.
            height = ad.height * width / ad.width;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        ((AdViewHolder) holder).image.setLayoutParams(params);
        ((AdViewHolder) holder).image.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.with(mContext).load(ad.img).into(((AdViewHolder) holder).image);
        ((AdViewHolder) holder).image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openAd(ad, mContext);
            }
        });
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // Rounds down to an even count, so a trailing odd ad is never shown. For example, 5 ads
        // show 4, and 1 ad shows 0.
        return mData.size() < 2 ? 0 : mData.size() / 2 * 2;
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        CustomImageView image;

        public AdViewHolder(View view) {
            super(view);
            image = (CustomImageView) view;
        }
    }


}
