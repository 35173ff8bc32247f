/*
 * Builds a hot-activity header block: init derives sizes from the screen width, initView caches
 * the header views, and bind rebuilds the ad container from an AdsGroup on each call. bind clears
 * the container, then appends full-width hotspot images for group.ads, followed by rows of one,
 * two and three ads for the child, promotion and extra lists, in that order. Any non-empty list
 * may overwrite the header title and subtitle, so the last non-empty list whose first ad carries
 * text decides what shows. init must run before bind, because row heights and spacing come from
 * the widths it stores.
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.firstpage;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsKids;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.adapter.AdsKidsAdapter;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.model.AdsGroup;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.recyclerview.ItemClickListeners;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.HotspotImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HotActivityHeaderItem extends BaseItem {
    private TextView titleView;
    private TextView subTitleView;
    /**
     * Screen width in pixels; each image row spans this width, and image heights are scaled from
     * it.
     */
    private int itemWidth;
    /**
     * Fallback height for one-per-row ads at a 750:300 ratio, e.g. 1080 * 300 / 750 = 432 on a
     * 1080 px screen.
     */
    private int defaultItemHeight;
    /**
     * A 3 dp gap in pixels, used between images in a row, above rows that follow earlier content,
     * and tripled under the last hotspot image.
     */
    private int itemSpacing;
    private LinearLayout adsContainer;
    private View headerView;
    /**
     * Prefix of the click analytics label, joined as tag-title; it stays null until setPageTag is
     * called.
     */
    private String pageTag;


    public void setPageTag(String tag) {
        this.pageTag = tag;
    }

    @Override
    public int getLayoutId() {
        return R.layout.martshow_item_firstpage_ads_header;
    }

    @Override
    public void initView(View view) {
        headerView = view;
        titleView = (TextView) view.findViewById(R.id.tv_header_titile);
        adsContainer = (LinearLayout) view.findViewById(R.id.ll_add_main);
        subTitleView = (TextView) view.findViewById(R.id.tv_header_dec);
    }

    @Override
    public void init(Context context, Fragment fragment) {
        // The superclass stores the context first, and the size lookups below read it.
        super.init(context, fragment);
        itemWidth = ScreenSizeUtil.getScreenWidth(this.context);
        defaultItemHeight = itemWidth * 300 / 750;
        itemSpacing = DisplayUtils.dip2px(this.context, 3.0F);
    }

    @Override
    public void bind(Object data, int position) {
        AdsGroup group = (AdsGroup) data;

        // Default title, replaced by any non-empty mainTitle found in the ad lists below.
        titleView.setText("热门活动");
        bindMainTitle(group.adsHasChild);
        // Every view in the container is recreated on each bind, so clearing first keeps rows from
        // the previous bind from stacking up.
        adsContainer.removeAllViews();
        if (group.ads != null && group.ads.size() > 0) {
            addSpotAds(adsContainer, context, group.ads);
            bindMainTitle(group.ads);
        }
        if (group.adsHasChild != null && group.adsHasChild.size() > 0) {
            // The last argument is the number of ads per row; child ads get one full-width image
            // each.
            addAdsRow(adsContainer, group.adsHasChild, 1);
            bindMainTitle(group.adsHasChild);
        }
        if (group.adsModulePromotions != null && group.adsModulePromotions.size() > 0) {
            addAdsRow(adsContainer, group.adsModulePromotions, 2);
            bindMainTitle(group.adsModulePromotions);
        }
        if (group.adsExtra != null && group.adsExtra.size() > 0) {
            bindMainTitle(group.adsExtra);
            addAdsRow(adsContainer, group.adsExtra, 3);
        }
    }

    /**
     * Reads header text only from the first ad of the list; an empty title or subtitle leaves the
     * earlier text in place.
     */
    private void bindMainTitle(List<Ads> adsList){
        if (adsList == null || adsList.size() == 0)
            return;
        String title = adsList.get(0).mainTitle;
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        String tipImg = adsList.get(0).mainTipImg;
        String subTitle = adsList.get(0).mainSubTitle;
        if (!TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitle);
        }
    }

    /**
     * Adds one inflated row for every adsPerRow ads, stepping i by that count; the first ad of
     * each row sets the row height and decides whether the row's kid product strip shows. With 5
     * ads and two per row, rows start at 0, 2 and 4.
     */
    private void addAdsRow(ViewGroup parent, List<Ads> adsList, int adsPerRow) {
        int size = adsList.size();
        for (int i = 0; i < size; i += adsPerRow) {
            Ads ads = adsList.get(i);
            int realHeight;
            // Scales the ad's own aspect to one cell's share of the width, which needs both sizes
            // nonzero: a 600x300 ad on a 1080 px screen, two per row, gives 300 * 1080 / (600 * 2)
            // = 270.
            if (ads.height != 0 && ads.width != 0) {
                realHeight = ads.height * itemWidth / (ads.width * adsPerRow);
            } else {
                // Without sizes, a fixed ratio per row count applies; on a 1080 px screen two per
                // row gives 1080 * 300 / 744 = 435 and three per row gives 1080 * 300 / 738 = 439
                // after integer division.
                switch (adsPerRow) {
                    case 2:
                        realHeight = itemWidth * 300 / 744;
                        break;
                    case 3:
                        realHeight = itemWidth * 300 / 738;
                        break;
                    default:
                        realHeight = defaultItemHeight;
                        break;
                }

            }

            // Inflated without attaching; the row joins parent only at the end, and only if every
            // cell was filled.
            View rowLayout = LayoutInflater.from(context).inflate(R.layout.martshow_item_firstpage_ads_header_one_android_product, null);
            LinearLayout layout = (LinearLayout) rowLayout.findViewById(R.id.ll_item_ads_container);

            // Only rows that follow earlier content get a top gap; the count includes hotspot
            // images, so the first row is also spaced when hotspot ads were added.
            if(parent.getChildCount() > 0){
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param.setMargins(0 , itemSpacing, 0, 0);
                layout.setLayoutParams(param);
            }

            final ImageView arrowView = (ImageView) rowLayout.findViewById(R.id.id_arrow);
            final RecyclerView kidsRecycler = (RecyclerView) rowLayout.findViewById(R.id.rc_horizontal_product);

            for (int j = 0; j < adsPerRow; j++) {
                // a row that cannot be filled completely is not added
                if(i + j >= size){
                    layout = null;
                    break;
                }
                final Ads ad = adsList.get(i + j);
                ImageView textView = new ImageView(context);
                textView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams params;
                // Width 0 with weight 1 splits the row width evenly among its images.
                params = new LinearLayout.LayoutParams(0, realHeight);
                params.weight = 1;
                // Only images before the last one in a row get a right margin, so gaps fall
                // between images and not at the row end.
                if (adsPerRow == 1 || j == adsPerRow - 1) {
                    params.setMargins(0, 0, 0, 0);
                } else {
                    params.setMargins(0, 0, itemSpacing, 0);
                }
                textView.setLayoutParams(params);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label joins the page tag and the ad title, e.g. tag-title.
                        AnalyticsUtils.onEventWithLabel("kMartChannelAdsProClick", pageTag + "-" + ad.title);
                        AdRouter.openAd(ad, context);
                    }
                });
                layout.addView(textView);

                ImageLoader.with(context)
                        .load(ad.img)
                        .fitlarge()
                        .into(textView);
            }

            // The strip under the row is filled from the row's first ad only, and only when it has
            // more than three kid items.
            if (ads.mAdsKids != null && ads.mAdsKids.size() > 3) {
                final List<AdsKids> kidsList = new ArrayList<>();
                // Caps the copy at eight, e.g. 12 kids give 8 and 5 kids give 5.
                int size1 = ads.mAdsKids.size() > 8 ? 8 : ads.mAdsKids.size();
                for (int k = 0; k < size1; k++) {
                    kidsList.add(ads.mAdsKids.get(k));
                }

                kidsRecycler.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.VISIBLE);


                // A freshly inflated RecyclerView has no adapter, so this branch gives it a
                // horizontal layout manager and an adapter.
                if (kidsRecycler.getAdapter() == null) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    kidsRecycler.setLayoutManager(layoutManager);
                    final AdsKidsAdapter headerAdapter = new AdsKidsAdapter(context, ads, fragment);

                    final AdsKidsAdapter kidsAdapter = new AdsKidsAdapter(context, kidsList);
                    kidsRecycler.setAdapter(kidsAdapter);
                    kidsRecycler.setAdapter(headerAdapter);

                    kidsAdapter.setOnItemClickListener(new ItemClickListeners.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v) {
                            // Subtracts one when the adapter has a header view, turning a layout
                            // position into an index into kidsList.
                            int position = kidsRecycler.getChildLayoutPosition(v) - (kidsAdapter.hasHeaderView() ? 1 : 0);
                            AdsKids clickedKids = kidsList.get(position);
                            Ads targetAds = new Ads();
                            targetAds.title = clickedKids.mTitle;
                            targetAds.target = clickedKids.mTarget;
                            AdRouter.openAd(targetAds, context);
                        }
                    });
                } else {
                    ((AdsKidsAdapter) kidsRecycler.getAdapter()).clear();
                    ((AdsKidsAdapter) kidsRecycler.getAdapter()).addAll(kidsList);
                    // Returns the strip to its start after its contents are replaced.
                    kidsRecycler.scrollToPosition(0);
                }


            } else {
                // Both are hidden explicitly, so a row whose first ad has three kids or fewer
                // shows neither strip nor arrow.
                kidsRecycler.setVisibility(View.GONE);
                arrowView.setVisibility(View.GONE);
            }

            // layout is null only when the loop ran out of ads before filling the row.
            if (layout != null) {
                parent.addView(rowLayout);
            }
        }
    }

    /**
     * Only ads with both a width and a height are shown, each at full screen width with its height
     * scaled by its aspect: 750x375 on a 1080 px screen gives 375 * 1080 / 750 = 540; ads without
     * sizes are skipped.
     */
    private void addSpotAds(ViewGroup parent, final Context context, List<Ads> spotAdsList) {
        for (int i = 0; i < spotAdsList.size(); i++) {
            Ads ads = spotAdsList.get(i);
            if (ads.height != 0 && ads.width != 0) {
                int realHeight = ads.height * itemWidth / ads.width;
                HotspotImageView textView = new HotspotImageView(context);
                textView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams params;
                params = new LinearLayout.LayoutParams(itemWidth, realHeight);
                // The bottom gap of three spacings goes under the last hotspot image, separating
                // the block from the rows that follow.
                if (i == spotAdsList.size() - 1) {
                    params.setMargins(0, 0, 0, itemSpacing * 3);
                } else {
                    params.setMargins(0, 0, 0, 0);
                }
                textView.setLayoutParams(params);
                ImageLoader.with(context).load(ads.img).into(textView);
                // Hands the ad to the hotspot view, which reports taps through the listener below.
                textView.setData(ads);
                textView.setSpotClickListener(new HotspotImageView.OnSpotClickListener() {
                    @Override
                    public void onBlankClick() {

                    }

                    @Override
                    public void onSpotClick(Ads ads) {
                        // Logs the tapped spot's ad title, which the view passes back in the
                        // callback.
                        MobclickAgent.onEvent(context, "kHotspotAdsClick", ads.title);
                    }
                });
                parent.addView(textView);
            }
        }
    }
}
