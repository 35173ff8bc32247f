/*
 * Click handler for one hot-category image: it logs a hot-category click event with the item's
 * absolute index, target and title, then opens the item through AdRouter.
 */
package com.valsaro.minebex.martshow.subpage;

import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;
import java.util.Map;

final class HotCategoryClickListener implements View.OnClickListener {
    private BrandSubPageActivity activity;
    private int position;
    private int index;
    private Ads ad;

    HotCategoryClickListener(BrandSubPageActivity activity, int position, int index, Ads ad) {
        this.activity = activity;
        this.position = position;
        this.index = index;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> map = new HashMap<>();
        // position is the column and index is the row's start, so column 2 of the row starting at
        // 4 reports 6.
        map.put("position", position + this.index);
        map.put("target", this.ad.target);
        map.put("title", this.ad.title);
        activity.analyse("热门分类_点击", map);
        AdRouter.openAd(this.ad, activity);
    }
}
