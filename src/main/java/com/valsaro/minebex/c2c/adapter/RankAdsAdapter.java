/*
 * Shows a list of ads as square image-and-title cells, and each cell opens its ad through AdRouter
 * when tapped. The cell size is fixed once per holder at about a third of the screen width. There
 * is a single view type, and the count is the list size, or zero for a null list.
 */
package com.valsaro.minebex.c2c.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

public class RankAdsAdapter extends RecyclerListAdapter<Ads> {

    public RankAdsAdapter(Fragment fragment, List<Ads> adsList) {
        super(fragment, adsList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.c2c_rank_footer_ads_list, parent, false);
        return new AdsViewHolder(view, mContext);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        AdsViewHolder adsHolder = (AdsViewHolder) holder;
        final Ads ads = mData.get(position);
        // The image is loaded at the medium size through the adapter's context.
        ImageLoader.with(mContext).load(ads.img).middle().into(adsHolder.adsImage);
        adsHolder.adsText.setText(ads.title);

        // The listener sits on the whole cell layout, so a tap on the title also opens the ad.
        adsHolder.footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openAd(ads, mContext);
            }
        });
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class AdsViewHolder extends RecyclerView.ViewHolder {

        ImageView adsImage;
        TextView adsText;
        LinearLayout footerLayout;

        public AdsViewHolder(View view,Context context) {
            super(view);
            footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer_ads);
            adsImage = (ImageView) view.findViewById(R.id.iv_ads_image);
            adsText = (TextView) view.findViewById(R.id.tv_ads_text);

            int padding = DisplayUtils.dip2px(context, 3);
            int margin = padding;
            // Takes the screen width minus 3dp padding, 3dp margin and two 3dp gaps, and divides
            // by three. On a 1080px screen where 3dp is 9px, that gives (1080 - 9 - 9 - 18) / 3 =
            // 348px.
            int widthInterval = (CommonUtils.getScreenWidth(context) - padding - margin - DisplayUtils.dip2px(context, 3) * 2) / 3;

            ViewGroup.LayoutParams layoutParams = adsImage.getLayoutParams();
            layoutParams.width = widthInterval;
            // The same value is used for the height, so the image stays square.
            layoutParams.height = widthInterval;
            adsImage.setLayoutParams(layoutParams);
        }
    }
}
