/*
 * Renders a vertical stack of ad banners into a ViewGroup supplied by the caller. Each Ads entry
 * gets one inflated item with a screen-wide poster image and a horizontal RecyclerView of that
 * ad's child entries. rebuild() is the single rendering path. It empties the container, rebinds
 * the holders already inflated at the front of the holders list, and inflates new holders only for
 * ads beyond that count, so holders are reused across rebuilds. clear() and addAds() change only
 * the ads list, and the container keeps its views until rebuild() is called again.
 */
package com.valsaro.minebex.martshow.subpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.Conditions;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.ArrayList;
import java.util.List;

public final class AdsBannerManager {
    Context context;
    private List<Ads> ads;
    private List<AdsItemHolder> holders;
    private ViewGroup container;

    public AdsBannerManager(Context context, List<Ads> ads, ViewGroup container) {
        this.context = context;
        this.ads = ads;
        this.holders = new ArrayList<>();
        this.container = container;
        rebuild();
    }

    /**
     * Empties the list in place, so a list that was passed to the constructor is also emptied for
     * its owner. The views stay on screen until rebuild() runs.
     */
    public void clear() {
        if (Conditions.isNonEmpty(this.ads)) {
            this.ads.clear();
        }
    }

    /**
     * When the current list has entries, the new ads are appended to it. A null or empty list is
     * replaced by a new ArrayList, so an empty list the caller passed in is no longer shared.
     */
    public void addAds(List ads) {
        if (Conditions.isNonEmpty(this.ads)) {
            this.ads.addAll(ads);
        } else {
            this.ads = new ArrayList<>();
            this.ads.addAll(ads);
        }
    }

    public void rebuild() {
        // Without a container there is nothing to render into, and the holders list is left
        // untouched.
        if (Conditions.isNull(container)) {
            return;
        }
        container.removeAllViews();
        int adsCount = getAdCount();
        if (adsCount == 0) {
            return;
        }

        // There are enough holders, so only the first adsCount of them are rebound. Surplus
        // holders stay in the list, detached, for a later rebuild with more ads.
        if (adsCount <= holders.size()) {
            addExistingViews(adsCount);
            return;
        }

        // Example: with 3 holders and 5 ads, holders 0 to 2 are rebound, then addNewViews(3)
        // inflates holders for ads 3 and 4, leaving 5 holders.
        int existingViewsCount = addExistingViews(holders.size());
        addNewViews(existingViewsCount);
    }

    private int addExistingViews(int count) {
        if (count == 0) {
            return 0;
        }
        int i = 0;
        for (; i < count; i++) {
            bindAd(holders.get(i), i);
            container.addView(holders.get(i).itemView);
        }
        return i;
    }

    private void addNewViews(int existingCount) {
        // Index i of holders matches index i of ads because new holders are appended in ad order.
        for (int i = existingCount; i < ads.size(); i++) {
            AdsItemHolder holder = createItemHolder();
            bindAd(holder, i);
            holders.add(holder);
            container.addView(holder.itemView);
        }
    }

    private AdsItemHolder createItemHolder() {
        return new AdsItemHolder(LayoutInflater.from(context).inflate(R.layout.martshow_item_subpage_ads, null));
    }

    private void bindAd(AdsItemHolder holder, final int index) {
        final Ads ad = ads.get(index);
        int imageWidth = AppUtils3.getScreenWidth(context);
        int imageHeight;
        // The height keeps the ad's aspect ratio at full screen width, using integer division. For
        // example, a 1080 screen and a 750x300 ad give 1080*300/750 = 432. When the ad has no
        // size, a 750:350 ratio is used, which gives 504.
        if (ad.width != 0 && ad.height != 0) {
            imageHeight = imageWidth * ad.height / ad.width;
        } else {
            imageHeight = imageWidth * 350 / 750;
        }
        holder.posterView.getLayoutParams().height = imageHeight;
        holder.posterView.getLayoutParams().width = imageWidth;
        ImageLoader.with(context).load(ad.img).into(holder.posterView);
        holder.posterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openAd(ad, context);
            }
        });
        // A new adapter and layout manager are set on every bind, so a reused holder shows only
        // the current ad's child entries.
        HorizontalAdsAdapter adapter = new HorizontalAdsAdapter(context, ad.mAdsKids);
        adapter.ads = ad;
        holder.itemsView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        holder.itemsView.setLayoutManager(layoutManager);
    }

    private int getAdCount() {
        return ads == null ? 0 : ads.size();
    }

    final class AdsItemHolder {
        private AdsBannerManager outer = AdsBannerManager.this;
        ImageView posterView;
        RecyclerView itemsView;
        View itemView;

        public AdsItemHolder(View itemView) {
            this.itemView = itemView;
            posterView = itemView.findViewById(R.id.iv_poster);
            posterView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemsView = itemView.findViewById(R.id.rv_items);
        }
    }
}
