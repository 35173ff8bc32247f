/*
 * Shows three promotional images, one tall tile on the left and two stacked on the right, filled
 * from the first three ads. createView sets the column widths and the block height from the screen
 * width, then hides the block. bindAds shows the block only when it receives at least three ads,
 * loads each image with a placeholder and tags each tile with its ad and the ad type id. Every
 * tile shares one listener that logs an analytics event and opens the ad through AdRouter.
 */
package com.valsaro.minebex.martshow.firsttabpage.header;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.ad.MineBexAdsManager.AdsType;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firsttabpage.header.base.BaseHeader;
import com.valsaro.minebex.martshow.util.ListChecker;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

/**
 * 首页三图促销广告（左一右二）
 */
public class ThreePromotionHeader extends BaseHeader {

    @ViewInject
    private LinearLayout shortcutContainer;

    @ViewInject
    private RelativeLayout leftAds;//左右高度相同
    @ViewInject
    private LinearLayout rightAdsContainer;
    @ViewInject
    private RelativeLayout rightTopAds;
    @ViewInject
    private RelativeLayout rightBottomAds;


    public ThreePromotionHeader(Context context, String tag, int screenWidth) {
        super(context, tag, screenWidth);
    }

    @Override
    protected View createView() {
        View view = View.inflate(context, R.layout.martshow_header_firstpage_three_promotion, null);

        shortcutContainer = (LinearLayout) view.findViewById(R.id.ll_header_three_shortcut_promotion);

        leftAds = (RelativeLayout) view.findViewById(R.id.Rv_three_ads_left);
        rightAdsContainer = (LinearLayout) view.findViewById(R.id.ll_three_right_ads);

        // Widths are 318/750 and 430/750 of the screen width, and the height is 402/750; on a 1080
        // px screen that is 457 px and 619 px wide and 578 px tall, after integer division.
        int leftWidth = screenWidth * 318 / 750;
        int rightWidth = screenWidth * 430 / 750;
        int rightHeight = screenWidth * 402 / 750;
        leftAds.setLayoutParams(new LinearLayout.LayoutParams(leftWidth, LayoutParams.MATCH_PARENT));
        rightAdsContainer.setLayoutParams(new LinearLayout.LayoutParams(rightWidth, LayoutParams.MATCH_PARENT));

        rightTopAds = (RelativeLayout) view.findViewById(R.id.rv_three_ads_right_top);
        rightBottomAds = (RelativeLayout) view.findViewById(R.id.rv_three_ads_right_bottom);

        // Both columns use MATCH_PARENT for height, so they share this block height, and the block
        // gets an 8dp top margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rightHeight);
        params.setMargins(0, DisplayUtils.dip2px(context, 8), 0, 0);
        shortcutContainer.setLayoutParams(params);

        hideAds();

        return view;
    }

    @Override
    protected void bindAds(List<Ads> itemList) {
        if (!ListChecker.isValidList(itemList)) {
            hideAds();
            return;
        }
        // With fewer than three ads the block is hidden rather than partly filled.
        if (itemList.size() < 3) {
            hideAds();
            return ;
        }

        shortcutContainer.setVisibility(View.VISIBLE);
        AdsType adsType = MineBexAdsManager.AdsType.MartShowCatThreePromotionShortcuts;
        String typeName = String.valueOf(adsType.getId());

        // Only entries 0 to 2 are used; any further ads are ignored.
        Ads leftAd = itemList.get(0);
        ImageView leftIcon = (ImageView) leftAds.findViewById(R.id.iv_three_left_ads);
        ImageLoader.with(context).load(leftAd.img).placeholderMiddle().into(leftIcon);
        // The default tag holds the Ads that clickListener reads back, and the ad type id string
        // is stored under a key equal to the tile's view id.
        leftAds.setTag(leftAd);
        leftAds.setTag(leftAds.getId(), typeName);
        leftAds.setOnClickListener(clickListener);

        Ads rightTopAd = itemList.get(1);
        ImageView rightTopAdView = (ImageView) rightTopAds.findViewById(R.id.iv_three_right_top_ads);
        ImageLoader.with(context).load(rightTopAd.img).placeholderMiddle().into(rightTopAdView);
        rightTopAds.setTag(rightTopAd);
        rightTopAds.setTag(rightTopAds.getId(), typeName);
        rightTopAds.setOnClickListener(clickListener);

        Ads rightBottomAd = itemList.get(2);
        ImageView rightBottomAdView = (ImageView) rightBottomAds.findViewById(R.id.iv_three_right_bottom_ads);
        ImageLoader.with(context).load(rightBottomAd.img).placeholderMiddle().into(rightBottomAdView);
        rightBottomAds.setTag(rightBottomAd);
        rightBottomAds.setTag(rightBottomAds.getId(), typeName);
        rightBottomAds.setOnClickListener(clickListener);
    }

    @Override
    protected AdsType adsType() {
        return MineBexAdsManager.AdsType.MartShowCatThreePromotionShortcuts;
    }

    @Override
    protected void hideAds() {
        // Hides only the container; the images, tags and listeners from an earlier bind stay in
        // place.
        shortcutContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onRelease() {

    }

    /**
     * Shared by all three tiles; it depends on bindAds having set each tile's default tag to an
     * Ads.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Ads ads = (Ads) v.getTag();
            // The event label joins this header's tag and the ad title with a hyphen.
            AnalyticsUtils.onEventWithLabel("kMartChannelfunAdsClick", tag+"-"+ads.title);
            openAd(ads);
        }
    };

    private void openAd(Ads ads) {
        AdRouter.openAd(ads,context);
    }
}
