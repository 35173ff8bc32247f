/*
 * Builds a four-tile promotion header: a tall tile on the left and, on the right, one top tile
 * above two bottom tiles, each filled from one ad. createView inflates the layout, scales the left
 * tile and right column from the screen width, and hides the block. bindAds shows it only when at
 * least four ads arrive, setting each tile's image, ad tag and shared click listener. A click logs
 * the ad title under this header's tag and opens the ad through AdRouter.
 */
package com.valsaro.minebex.martshow.firsttabpage.header;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firsttabpage.header.base.BaseHeader;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

///首页的4个促销广告按钮
public class FourPromotionAds extends BaseHeader {

    /**
     * These views are assigned by explicit lookups in createView, which must therefore run before
     * bindAds touches them.
     */
    @ViewInject
    private LinearLayout shortcutPromotionContainer;
    @ViewInject
    private RelativeLayout leftAdsLayout;
    @ViewInject
    private LinearLayout rightAdsContainer;
    @ViewInject
    private RelativeLayout topRightAdsLayout;
    @ViewInject
    private RelativeLayout bottomLeftAdsLayout;
    @ViewInject
    private RelativeLayout bottomRightAdsLayout;

    public FourPromotionAds(Context context, String tag, int screenWidth) {
        super(context, tag, screenWidth);
    }

    @Override
    protected View createView() {
        View view = View.inflate(context, R.layout.martshow_header_firstpage_four_promotion, null);
        shortcutPromotionContainer = (LinearLayout) view.findViewById(R.id.ll_header_four_shortcut_promotion);
        leftAdsLayout = (RelativeLayout) view.findViewById(R.id.Rv_four_ads_left);
        rightAdsContainer = (LinearLayout) view.findViewById(R.id.ll_four_right_ads);

        // Scaled from a 750-unit design width. On a 720-pixel screen the left width is 720*318/750
        // = 305, the right width is 412 and the height is 385, after truncation.
        int leftWidth = (screenWidth * 318) / 750;
        int rightWidth = (screenWidth * 430) / 750;
        int rightHeight = (screenWidth * 402) / 750;
        leftAdsLayout.setLayoutParams(new LinearLayout.LayoutParams(leftWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        rightAdsContainer.setLayoutParams(new LinearLayout.LayoutParams(rightWidth, LinearLayout.LayoutParams.MATCH_PARENT));

        topRightAdsLayout = (RelativeLayout) view.findViewById(R.id.rv_four_ads_right_top);
        bottomLeftAdsLayout = (RelativeLayout) view.findViewById(R.id.rv_four_ads_right_bottom_left);
        bottomRightAdsLayout = (RelativeLayout) view.findViewById(R.id.rv_four_right_bottom_right);

        // The block takes the scaled height, and both columns fill it through MATCH_PARENT. The 8
        // dp top margin is converted to pixels for this device.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rightHeight);
        params.setMargins(0, DisplayUtils.dip2px(context, 8.0F), 0, 0);
        shortcutPromotionContainer.setLayoutParams(params);
        // Hidden from the start, so an unbound header takes no space.
        hideAds();
        return view;
    }

    @Override
    protected void bindAds(List<Ads> ads) {
        // Every tile keeps this ad-type id string under a view-id key, separate from the Ads
        // object in its plain tag.
        String target = String.valueOf(MineBexAdsManager.AdsType.MartShowCatFourPromotionShortcuts.getId());
        // A null list or fewer than four ads hides the block. Ads beyond the fourth are never
        // read.
        if (ads == null || ads.size() < 4) {
            hideAds();
            return;
        }
        shortcutPromotionContainer.setVisibility(View.VISIBLE);
        //左边
        Ads leftAds = ads.get(0);
        // Order is fixed: 0 left, 1 right top, 2 right bottom-left, 3 right bottom-right. Each
        // image load here asks for a placeholder, unlike the five-tile variant.
        ImageView leftImage = (ImageView) leftAdsLayout.findViewById(R.id.iv_four_left_ads);
        ImageLoader.with(context).load(leftAds.img).placeholderMiddle().into(leftImage);
        // The plain tag must be the Ads object, because the click listener casts it back.
        leftAdsLayout.setTag(leftAds);
        leftAdsLayout.setTag(leftAdsLayout.getId(),target);
        leftAdsLayout.setOnClickListener(clickListener);
        //右上
        Ads rightTopAds = ads.get(1);
        ImageView topImage = (ImageView) topRightAdsLayout.findViewById(R.id.iv_four_right_top_ads);
        ImageLoader.with(context).load(rightTopAds.img).placeholderMiddle().into(topImage);
        topRightAdsLayout.setTag(rightTopAds);
        topRightAdsLayout.setTag(topRightAdsLayout.getId(),target);
        topRightAdsLayout.setOnClickListener(clickListener);
        //右下，左
        Ads rightBottomLeft = ads.get(2);
        ImageView bottomLeftImage = (ImageView) bottomLeftAdsLayout.findViewById(R.id.iv_four_right_bottom_left);
        ImageLoader.with(context).load(rightBottomLeft.img).placeholderMiddle().into(bottomLeftImage);
        bottomLeftAdsLayout.setTag(rightBottomLeft);
        bottomLeftAdsLayout.setTag(bottomLeftAdsLayout.getId(),target);
        bottomLeftAdsLayout.setOnClickListener(clickListener);
        //右下，右
        Ads rightBottomRight = ads.get(3);
        ImageView bottomRightImage = (ImageView) bottomRightAdsLayout.findViewById(R.id.iv_four_right_bottom_right);
        ImageLoader.with(context).load(rightBottomRight.img).placeholderMiddle().into(bottomRightImage);
        bottomRightAdsLayout.setTag(rightBottomRight);
        bottomRightAdsLayout.setTag(bottomLeftAdsLayout.getId(),target);
        bottomRightAdsLayout.setOnClickListener(clickListener);
    }

    @Override
    protected MineBexAdsManager.AdsType adsType() {
        return MineBexAdsManager.AdsType.MartShowCatFourPromotionShortcuts;
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void hideAds() {
        // Hides the container, removing both columns and their space from the layout.
        shortcutPromotionContainer.setVisibility(View.GONE);
    }

    /**
     * Shared by the four tiles. It logs tag plus "-" plus the ad title, then opens the ad.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Ads ads = (Ads) v.getTag();
            AnalyticsUtils.onEventWithLabel("kMartChannelfunAdsClick", tag + "-" + ads.title);
            openAd(ads);
        }
    };

    private void openAd(Ads ads) {
        // AdRouter decides where the ad leads, using this header's context.
        AdRouter.openAd(ads, context);
    }
}
