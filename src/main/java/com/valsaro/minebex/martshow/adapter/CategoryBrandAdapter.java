/*
 * Poster list for a category page that replaces the parent's show-opening step. Opening a show
 * preloads an asset keyed by the show's id, logs a Umeng click event for the category, and opens
 * the show detail with the page's source, an optional sub-tag and the tab and item indices.
 */
package com.valsaro.minebex.martshow.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.valsaro.minebex.martshow.firstpage.adapter.PosterListAdapter;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.tracking.LegacyImageLoader;
import com.umeng.analytics.MobclickAgent;

public class CategoryBrandAdapter extends PosterListAdapter {
    private String source;
    private String category;
    private String subTag;

    public CategoryBrandAdapter(Activity activity, String source, String category) {
        super(activity, category);
        this.source = source;
        this.category = category;
    }

    public CategoryBrandAdapter(Activity activity, String source, String category, String extraTag) {
        super(activity, category, extraTag);
        this.source = source;
        this.category = category;
    }

    /**
     * Stores the value passed on as the sub-tag argument by later jumpToShow calls; until set it
     * is null.
     */
    public void openTarget(String target) {
        subTag = target;
    }

    @Override
    protected void jumpToShow(MartShow show, int tabIndex, int itemIndex) {
        // Preload runs before navigation so it can start while the detail page opens.
        LegacyImageLoader.preload(mActivity, 6004, String.valueOf(show.mEId), "");

        // The Umeng event is skipped for a null or empty category.
        if (!TextUtils.isEmpty(category)) {
            MobclickAgent.onEvent(mActivity, "kMartshowClicks", category);
        }
        // "category_brand" and -1 are fixed arguments; source and subTag come from this adapter's
        // own state.
        BrandNavigator.openMartShowDetail(mActivity, show, "category_brand", -1, source, subTag, tabIndex, itemIndex);
    }
}
