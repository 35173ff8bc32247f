/*
 * Shows category ad images in a grid with a given column count. Each cell is as wide as the screen
 * divided by the columns, and as tall as the ad's ratio or a fixed default gives. Taps open the ad
 * through the ad dispatcher and record two analytics events with the ad title. Only an even number
 * of ads is ever counted.
 */
package com.valsaro.minebex.oversea.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.remind.OverseaHelper;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeGridAdapter extends BaseHeaderFooterAdapter<Ads> {
    private int columns;
    private String category;

    public ThemeGridAdapter(Activity context, List data, int colums) {
        super(context, data);
        columns = colums;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        return new ThemeViewHolder(inflater.inflate(R.layout.oversea_item_grid_theme, null));
    }

    @Override
    public int getDataItemViewType(int i) {
        return 0;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final Ads ad = data.get(position);
        // The width uses the application context's screen width; with 2 columns on a 1080 px
        // screen each cell is 540 px.
        int width = OverseaHelper.getScreenWidth(MineBexApplication.getInstance()) / columns;
        int height = 0;
        // The ad's own ratio wins when both sizes are positive. Otherwise 2 columns use 200/375
        // (540 gives 288) and any other count uses 230/187.
        if (ad.height > 0 && ad.width > 0) {
            height = width * ad.height / ad.width;
        } else {
            if (columns == 2) {
                height = width * 200 / 375;
            } else {
                height = width * 230 / 187;
            }
        }
        // Only the height is fixed; the width follows the parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        ((ThemeViewHolder)viewHolder).imageView.setLayoutParams(params);
        // An ad without an image gets no image request and no click listener from this bind.
        if (ad != null && !TextUtils.isEmpty(ad.img)) {
            ImageLoader.with(context).load(ad.img).bannerPlaceholder().into(((ThemeViewHolder)viewHolder).imageView);

            ((ThemeViewHolder)viewHolder).imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAd(ad);
                    Map params = new HashMap<>();
                    params.put("ad_name", ad.title);
                    analyseAdClick(position, "细分类目名称_点击", params);
                    // Besides the adapter's own click analytics, a global event is sent labelled
                    // with the ad title.
                    AnalyticsUtils.onEventWithLabel("KGlobalIndexGuidesceneClicks", ad.title);
                }
            });
        }

        if (ad != null && !TextUtils.isEmpty(ad.img)) {
            ImageLoader.with(context).load(ad.img).bannerPlaceholder().into(((ThemeViewHolder) viewHolder).imageView);

            ((ThemeViewHolder) viewHolder).imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click passes the dispatcher a copy that carries only title, target and
                    // data.
                    Ads ads = new Ads();
                    ads.title = ad.title;
                    ads.target = ad.target;
                    ads.data = ad.data;
                    openAd(ads);
                    Map params = new HashMap<>();
                    params.put("ad_name", ads.title);
                    analyseAdClick(position, "细分类目名称_点击", params);
                    AnalyticsUtils.onEventWithLabel("KGlobalIndexGuidesceneClicks", ads.title);
                }
            });
        }
    }

    @Override
    public int getDataCount() {
        // An odd-sized list drops its last ad, so 5 ads show 4; a null list counts 0.
        return data == null ? 0 : (data.size() % 2 != 0 ? data.size() - 1 : data.size());
    }


    public class ThemeViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_item_theme);
        }
    }

    private void openAd(Ads ad) {
        AdsDispatcher.dispatchClick(ad, context, null);
    }

    public void setCategory(String cat) {
        this.category = cat;
    }
}
