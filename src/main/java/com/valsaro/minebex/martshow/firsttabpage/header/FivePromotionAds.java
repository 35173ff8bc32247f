/*
 * Builds a five-tile promotion header: one tall tile on the left and a two-by-two grid on the
 * right, each filled from one ad. createView inflates the layout, sizes the left tile and right
 * grid from the screen width, and hides the whole block. bindAds later shows it only when at least
 * five ads arrive, loading each image and storing the ad on its tile. A shared click listener
 * reads that ad back from the tile to log the click and open it.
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

/**
 * 五个促销广告版块
 */
public class FivePromotionAds extends BaseHeader {

    /**
     * Despite the annotation, each of these views is also looked up by id in createView, and
     * bindAds uses them, so createView must run before bindAds.
     */
    @ViewInject
    private LinearLayout shortcutPromotionContainer;
    @ViewInject
    private RelativeLayout leftAdsLayout;
    @ViewInject
    private LinearLayout rightAdsContainer;
    @ViewInject
    private RelativeLayout topLeftAdsLayout;
    @ViewInject
    private RelativeLayout topRightAdsLayout;
    @ViewInject
    private RelativeLayout bottomLeftAdsLayout;
    @ViewInject
    private RelativeLayout bottomRightAdsLayout;

    public FivePromotionAds(Context context, String tag, int screenWidth) {
        super(context, tag, screenWidth);
    }

    @Override
    protected View createView() {
        View view = View.inflate(context, R.layout.martshow_header_firstpage_five_promotion, null);
        shortcutPromotionContainer = (LinearLayout) view.findViewById(R.id.ll_header_five_shortcut_promotion);
        leftAdsLayout = (RelativeLayout) view.findViewById(R.id.Rv_five_ads_left);
        rightAdsContainer = (LinearLayout) view.findViewById(R.id.ll_five_right_ads);

        // Sizes are scaled from a 750-unit design width. On a 1080-pixel screen the left width is
        // 1080*318/750 = 457, the right width is 619 and the grid height is 578, after integer
        // truncation. The two widths cover 748 of the 750 units.
        int leftWidth = (screenWidth * 318) / 750;
        int rightWidth = (screenWidth * 430) / 750;
        int rightHeight = (screenWidth * 402) / 750;
        leftAdsLayout.setLayoutParams(new LinearLayout.LayoutParams(leftWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        rightAdsContainer.setLayoutParams(new LinearLayout.LayoutParams(rightWidth, LinearLayout.LayoutParams.MATCH_PARENT));

        topLeftAdsLayout = (RelativeLayout) view.findViewById(R.id.rv_five_ads_right_top_left);
        topRightAdsLayout = (RelativeLayout) view.findViewById(R.id.rv_five_right_top_right);
        bottomLeftAdsLayout = (RelativeLayout) view.findViewById(R.id.rv_five_ads_right_bottom_left);
        bottomRightAdsLayout = (RelativeLayout) view.findViewById(R.id.rv_five_right_bottom_right);

        // The container's height is the grid's scaled height. The left tile and right column use
        // MATCH_PARENT, so both take that same height. The 8 dp top margin separates the block
        // from whatever sits above it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rightHeight);
        params.setMargins(0, DisplayUtils.dip2px(context, 8.0F), 0, 0);
        shortcutPromotionContainer.setLayoutParams(params);
        // Starts hidden, so nothing shows until bindAds receives enough ads.
        hideAds();
        return view;
    }

    @Override
    protected void bindAds(List<Ads> ads) {
        // The ad-type id is stored as a string on every tile under the tile's own id key. It sits
        // beside the Ads object kept in the plain tag.
        String target = String.valueOf(MineBexAdsManager.AdsType.MartShowCatFivePromotionShortcuts.getId());
        // A null list or fewer than five ads hides the block instead of leaving empty tiles. A
        // list longer than five uses only its first five entries.
        if (ads == null || ads.size() < 5) {
            hideAds();
            return;
        }
        shortcutPromotionContainer.setVisibility(View.VISIBLE);
        //左边
        Ads leftAds = ads.get(0);
        // List positions map to tiles in a fixed order: 0 left, 1 right top-left, 2 right
        // top-right, 3 right bottom-left, 4 right bottom-right. Each tile repeats the same steps:
        // load the image, set the tags, attach the listener.
        ImageView leftImage = (ImageView) leftAdsLayout.findViewById(R.id.iv_five_left_ads);
        ImageLoader.with(context).load(leftAds.img).into(leftImage);
        // The click listener casts the plain tag back to Ads, so this tag must hold the Ads
        // object.
        leftAdsLayout.setTag(leftAds);
        leftAdsLayout.setTag(leftAdsLayout.getId(), target);
        leftAdsLayout.setOnClickListener(clickListener);
        //右上，左
        Ads rightTopLeft = ads.get(1);
        ImageView topLeftImage = (ImageView) topLeftAdsLayout.findViewById(R.id.iv_five_right_top_left);
        ImageLoader.with(context).load(rightTopLeft.img).into(topLeftImage);
        topLeftAdsLayout.setTag(rightTopLeft);
        topLeftAdsLayout.setTag(topLeftAdsLayout.getId(), target);
        topLeftAdsLayout.setOnClickListener(clickListener);
        //右上，右
        Ads rightTopRight = ads.get(2);
        ImageView topRightImage = (ImageView) topRightAdsLayout.findViewById(R.id.iv_five_right_top_right);
        ImageLoader.with(context).load(rightTopRight.img).into(topRightImage);
        topRightAdsLayout.setTag(rightTopRight);
        topRightAdsLayout.setTag(topRightAdsLayout.getId(), target);
        topRightAdsLayout.setOnClickListener(clickListener);
        //右下，左
        Ads rightBottomLeft = ads.get(3);
        ImageView bottomLeftImage = (ImageView) bottomLeftAdsLayout.findViewById(R.id.iv_five_right_bottom_left);
        ImageLoader.with(context).load(rightBottomLeft.img).into(bottomLeftImage);
        bottomLeftAdsLayout.setTag(rightBottomLeft);
        bottomLeftAdsLayout.setTag(bottomLeftAdsLayout.getId(), target);
        bottomLeftAdsLayout.setOnClickListener(clickListener);
        //右下，右
        Ads rightBottomRight = ads.get(4);
        ImageView bottomRightImage = (ImageView) bottomRightAdsLayout.findViewById(R.id.iv_five_right_bottom_right);
        ImageLoader.with(context).load(rightBottomRight.img).into(bottomRightImage);
        bottomRightAdsLayout.setTag(rightBottomRight);
        bottomRightAdsLayout.setTag(bottomRightAdsLayout.getId(), target);
        bottomRightAdsLayout.setOnClickListener(clickListener);
    }

    @Override
    protected MineBexAdsManager.AdsType adsType() {
        return MineBexAdsManager.AdsType.MartShowCatFivePromotionShortcuts;
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void hideAds() {
        // Hides the left tile and the grid together. GONE also releases the block's space in the
        // parent.
        shortcutPromotionContainer.setVisibility(View.GONE);
    }

    /**
     * One listener is shared by all five tiles. The analytics label is the header's tag, a dash
     * and the ad title; for example, tag "home" and title "Sale" give "home-Sale".
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Ads ads = (Ads) v.getTag();
            AnalyticsUtils.onEventWithLabel("kMartChannelfunAdsClick", tag + "-" + ads.title);
            openAd(ads);
        }
    };

    private void openAd(Ads ads) {
        // Turning the ad into a destination is left to AdRouter, using this header's context.
        AdRouter.openAd(ads, context);
    }
}
