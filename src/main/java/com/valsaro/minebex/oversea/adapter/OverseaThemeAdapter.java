/*
 * Shows ad banners in a RecyclerView grid with header and footer support, each cell as wide as the
 * screen width divided by spanCount. An image's height follows the ad's own aspect ratio when both
 * its dimensions are positive, and otherwise a fixed ratio chosen by spanCount. A tap opens the ad
 * through AdRouter and logs its title. Only an even number of items is exposed, so an odd-length
 * list loses its last ad.
 */
package com.valsaro.minebex.oversea.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.oversea.cache.GuidanceImageHelper;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

public class OverseaThemeAdapter extends HeaderFooterAdapter<Ads> {
    private String sourceTag;
    /**
     * The column count divides the screen width, so it must be nonzero.
     */
    private int spanCount;

    public OverseaThemeAdapter(Activity activity, List dataList, int spanCount) {
        super(activity, dataList);
        this.spanCount = spanCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new ThemeViewHolder(mLayoutInflater.inflate(R.layout.oversea_item_grid_theme, null));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final Ads ads = mData.get(position);
        // For example, a 1080 wide screen with spanCount 2 gives 540 per cell.
        int width = GuidanceImageHelper.getScreenWidth(AppHelper.getApplication())/spanCount;
        int height;
        // Multiplying before dividing keeps integer precision, for example a 750x400 ad at width
        // 540 gives 540*400/750 = 288.
        if (ads.height > 0 && ads.width > 0){
            height = width * ads.height/ads.width;
        }else{
            // In the fallback, spanCount 2 gives 540*200/375 = 288, and any other count uses
            // 230/187, for example 360*230/187 = 442.
            if (spanCount==2){
                height = width * 200/375;
            }else {
                height = width * 230/187;
            }
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        ((ThemeViewHolder)holder).themeImage.setLayoutParams(layoutParams);
        if (ads!=null){
            ImageLoader.with(mContext).load(ads.img).placeholderMiddle().into(((ThemeViewHolder)holder).themeImage);
            ((ThemeViewHolder)holder).themeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openAd(ads,mContext);
                    AnalyticsUtils.onEventWithLabel("KGlobalIndexGuidesceneClicks", ads.title);
                }
            });
        }
    }


    @Override
    public int getBasicItemType(int position) {
        // Every item uses the same single view type.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // A null list gives 0, and an odd size drops the last element, for example 5 ads show 4.
        return mData == null ? 0 : mData.size()%2!=0?mData.size()-1:mData.size();
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        ImageView themeImage;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            themeImage = (ImageView) itemView.findViewById(R.id.img_item_theme);
        }
    }
}
