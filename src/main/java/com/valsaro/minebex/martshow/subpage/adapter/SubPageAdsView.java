/*
 * Builds ad blocks inside a container supplied by the caller, one inflated holder per ad, each
 * showing a full-width poster and a horizontal list of the ad's child entries. Holders are cached
 * across refreshes: refreshViews detaches every view, rebinds the cached holders in order, and
 * inflates new holders only for ads beyond the cache. clearAds and addAds change only the ad list,
 * so refreshViews must be called afterwards for the screen to match it.
 */
package com.valsaro.minebex.martshow.subpage.adapter;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.utils.Conditions;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.ArrayList;
import java.util.List;

public class SubPageAdsView {

    private Context context;
    private List<Ads> ads;
    private List<AdsViewHolder> holders;
    private ViewGroup container;

    public SubPageAdsView(Context context, List<Ads> ads, ViewGroup container) {
        this.context = context;
        this.ads = ads;
        holders = new ArrayList<>();
        this.container = container;
        refreshViews();
    }

    public void clearAds() {
        if (Conditions.isNonEmpty(ads)) {
            ads.clear();
        }
    }

    /**
     * The raw list is added without a type check; when the current list is null or empty, a new
     * ArrayList replaces it, so the list given to the constructor stops being mutated once it has
     * been emptied.
     */
    @SuppressWarnings("unchecked")
    public void addAds(List ads) {
        if (Conditions.isNonEmpty(this.ads)) {
            this.ads.addAll(ads);
        } else {
            this.ads = new ArrayList<>();
            this.ads.addAll(ads);
        }
    }

    /**
     * With 3 ads and 5 cached holders, the first 3 holders are rebound and reattached and 2 stay
     * cached but detached; with 5 ads and 3 holders, all 3 are rebound, bindExistingViews returns
     * 3, and createHolders inflates holders for positions 3 and 4.
     */
    public void refreshViews() {
        if (Conditions.isNull(container)) {
            return;
        }
        container.removeAllViews();
        int adCount = getAdCount();
        if (adCount == 0) {
            return;
        }
        int holderSize = holders.size();
        if (adCount <= holderSize) {
            bindExistingViews(adCount);
        } else {
            createHolders(bindExistingViews(holderSize));
        }
    }

    /**
     * New holders are appended to the cache, so each holder's index matches the ad position it was
     * first bound to.
     */
    private void createHolders(int startIndex) {
        for (int position = startIndex; position < ads.size(); position++) {
            AdsViewHolder holder = createHolder();
            bindHolder(holder, position);
            holders.add(holder);
            container.addView(holder.getRootView());
        }
    }

    /**
     * Binds holder i to ad i for every i below holderSize and reattaches its view, then returns
     * holderSize (0 when it is zero), which is the first position left for createHolders.
     */
    private int bindExistingViews(int holderSize) {
        int tmp = 0;
        if (holderSize != 0) {
            for (tmp = 0; tmp < holderSize; tmp++) {
                bindHolder(holders.get(tmp), tmp);
                container.addView(holders.get(tmp).getRootView());
            }
        }
        return tmp;
    }


    public AdsViewHolder createHolder() {
        AdsViewHolder holder = new AdsViewHolder(LayoutInflater.from(context).inflate(R.layout.martshow_item_subpage_ads, null));
        return holder;
    }

    /**
     * Sizes the poster to the full screen width, rebuilds the child list from the ad's kids, and
     * routes poster clicks through AdRouter.
     */
    public void bindHolder(AdsViewHolder holder, int position) {
        final Ads ad = ads.get(position);
        int screenWidth = ScreenSizeUtil.getScreenWidth(context);
        int poserHeight = 0;
        // The poster height keeps the ad image's aspect ratio at screen width; for example a 1080
        // screen and a 750x300 ad give 1080*300/750 = 432, and integer division truncates the
        // result.
        if (ad.width != 0 && ad.height != 0) {
            poserHeight = screenWidth * ad.height / ad.width;
        } else {
            //图片宽或高为0，取默认高度
            poserHeight = screenWidth * 350 / 750;
        }
        holder.poster.getLayoutParams().height = poserHeight;
        holder.poster.getLayoutParams().width = screenWidth;
        ImageLoader.with(context).load(ad.img).into(holder.poster);
        holder.poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openAd(ad, context);
            }
        });

        // A new adapter and layout manager are created on every bind, including rebinds of cached
        // holders.
        HorizontalAdsAdapter horizontalAdsAdapter = new HorizontalAdsAdapter(context, ad.mAdsKids);
        horizontalAdsAdapter.setAds(ad);
        holder.itemList.setAdapter(horizontalAdsAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // 0 is LinearLayoutManager's horizontal orientation constant.
        layoutManager.setOrientation(0);
        holder.itemList.setLayoutManager(layoutManager);
    }

    public int getAdCount() {
        return ads == null ? 0 : ads.size();
    }

    /**
     * Holds the inflated block's root, poster and child list so a rebind needs no further view
     * lookups.
     */
    class AdsViewHolder {
        View rootView;
        ImageView poster;
        RecyclerView itemList;

        public AdsViewHolder(View itemView) {
            rootView = itemView;
            poster = (ImageView) itemView.findViewById(R.id.iv_poster);
            // bindHolder later overwrites this width with the screen width in pixels.
            poster.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemList = (RecyclerView) itemView.findViewById(R.id.rv_items);
        }

        private View getRootView() {
            return rootView;
        }
    }

}
