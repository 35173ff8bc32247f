/*
 * Builds a header with two sections that are bound separately: a three-tile promotion block (one
 * left tile and a right column of two) and a grid of ads laid out two per row. createView sizes
 * the tiles from the screen width and hides both sections. bindAds ignores its input and adsType
 * returns null, so content arrives only through bindPromotions and bindFourAds. Taps on the three
 * tiles go through a shared listener that reads the ad from the view's tag, logs an analytics
 * event and opens it; grid images open their ad directly.
 */
package com.valsaro.minebex.martshow.firsttabpage.header;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

public class SevenPromotionHeader extends BaseHeader {

    @ViewInject
    private LinearLayout shortcutContainer;
    @ViewInject
    private LinearLayout fourAdsContainer;
    @ViewInject
    private RelativeLayout leftAds;//左右高度相同
    @ViewInject
    private LinearLayout rightAdsContainer;
    @ViewInject
    private RelativeLayout rightTopAds;
    @ViewInject
    private RelativeLayout rightBottomAds;


    public SevenPromotionHeader(Context context, String tag, int screenWidth) {
        super(context, tag, screenWidth);
    }

    @Override
    protected View createView() {
        View view = View.inflate(context, R.layout.martshow_header_firstpage_seven_promotion, null);

        shortcutContainer = (LinearLayout) view.findViewById(R.id.ll_header_seven_shortcut_promotion);

        leftAds = (RelativeLayout) view.findViewById(R.id.Rv_seven_ads_left);
        rightAdsContainer = (LinearLayout) view.findViewById(R.id.ll_seven_right_ads);
        fourAdsContainer = (LinearLayout) view.findViewById(R.id.ll_four_ads);

        // Both columns take 374/750 of the screen width and the block is 402/750 tall; on a 1080
        // px screen that is 538 px wide and 578 px tall, after integer division.
        int leftWidth = screenWidth * 374 / 750;
        int rightWidth = screenWidth * 374 / 750;
        int rightHeight = screenWidth * 402 / 750;
        leftAds.setLayoutParams(new LinearLayout.LayoutParams(leftWidth, LayoutParams.MATCH_PARENT));
        rightAdsContainer.setLayoutParams(new LinearLayout.LayoutParams(rightWidth, LayoutParams.MATCH_PARENT));

        rightTopAds = (RelativeLayout) view.findViewById(R.id.rv_seven_ads_right_top);
        rightBottomAds = (RelativeLayout) view.findViewById(R.id.rv_seven_ads_right_bottom);

        // The promotion block gets the computed height plus an 8dp top margin, and both columns
        // fill that height through MATCH_PARENT.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rightHeight);
        params.setMargins(0, DisplayUtils.dip2px(context, 8), 0, 0);
        shortcutContainer.setLayoutParams(params);

        // Both sections stay hidden until their bind method supplies enough ads.
        hideAds();

        return view;
    }

    @Override
    protected void bindAds(List<Ads> itemList) {

    }

    @Override
    protected MineBexAdsManager.AdsType adsType() {
        return null;
    }

    /**
     * Needs at least three ads; entries after the third are ignored. Each tile stores its Ads as
     * the default view tag, which clickListener reads, and stores the ad type id string under a
     * key equal to the tile's own view id.
     */
    public void bindPromotions(List<Ads> itemList) {
        AdsType adsType = MineBexAdsManager.AdsType.MartShowCatSevenThreePromotionShortcuts;
        String typeName = String.valueOf(adsType.getId());

        // Only the promotion block is hidden here; the grid section keeps whatever state
        // bindFourAds left.
        if (itemList == null || itemList.size() < 3) {
            shortcutContainer.setVisibility(View.GONE);
            return;
        }
        shortcutContainer.setVisibility(View.VISIBLE);
        Ads leftAd = itemList.get(0);
        ImageView leftIcon = (ImageView) leftAds.findViewById(R.id.iv_seven_left_ads);
        ImageLoader.with(context).load(leftAd.img).into(leftIcon);
        leftAds.setTag(leftAd);
        leftAds.setTag(leftAds.getId(), typeName);
        leftAds.setOnClickListener(clickListener);

        Ads rightTopAd = itemList.get(1);
        ImageView rightTopAdView = (ImageView) rightTopAds.findViewById(R.id.iv_seven_right_top_ads);
        ImageLoader.with(context).load(rightTopAd.img).into(rightTopAdView);
        rightTopAds.setTag(rightTopAd);
        rightTopAds.setTag(rightTopAds.getId(), typeName);
        rightTopAds.setOnClickListener(clickListener);

        Ads rightBottomAd = itemList.get(2);
        ImageView rightBottomAdView = (ImageView) rightBottomAds.findViewById(R.id.iv_seven_right_bottom_ads);
        ImageLoader.with(context).load(rightBottomAd.img).into(rightBottomAdView);
        rightBottomAds.setTag(rightBottomAd);
        rightBottomAds.setTag(rightBottomAds.getId(), typeName);
        rightBottomAds.setOnClickListener(clickListener);
    }

    /**
     * Rebuilds the two-column grid from scratch and needs at least two ads; with fewer, only the
     * grid is hidden.
     */
    public void bindFourAds(List<Ads> itemList) {
        AdsType adsType = MineBexAdsManager.AdsType.MartShowCatSevenFourPromotionShortcuts;
        String namiAdIds = String.valueOf(adsType.getId());

        if (itemList == null || itemList.size() < 2) {
            fourAdsContainer.setVisibility(View.GONE);
            return;
        }
        fourAdsContainer.setVisibility(View.VISIBLE);
        // Old rows are removed first, so binding again replaces the grid instead of appending to
        // it.
        fourAdsContainer.removeAllViews();
        // Only complete rows are added; for example, five ads give two rows of two, and the fifth
        // ad is not shown.
        addAdRows(fourAdsContainer, itemList, 2);
    }

    @Override
    protected void hideAds() {
        // Hides both sections; the individual tiles inside them keep their own visibility.
        shortcutContainer.setVisibility(View.GONE);
        fourAdsContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onRelease() {

    }

    /**
     * Shared by the three promotion tiles; it depends on bindPromotions having set each tile's
     * default tag to an Ads, and it labels the event with this header's tag and the ad title.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Ads ads = (Ads) v.getTag();
            AnalyticsUtils.onEventWithLabel("kMartChannelfunAdsClick", tag + "-" + ads.title);
            openAd(ads);
        }
    };

    /**
     * Adds one horizontal row per group of columns ads. Each row's height comes from the first ad
     * in its group, so every image in a row is the same height.
     */
    private void addAdRows(ViewGroup container, List<Ads> ads, int columns) {
        final int size = ads.size();
        //最后一个不一定被满
        for (int start = 0; start < size; start += columns) {
            //先计算该block的高度
            Ads height = ads.get(start);//同一行高度都相同
            int adHeight;
            // When the server supplies both dimensions, the height keeps that image's aspect ratio
            // at 1/columns of the screen width; for example, 2 columns, a 1080 px screen and a
            // 375x200 ad give 200*1080/(375*2) = 288 px.
            if (height.height != 0 && height.width != 0) {//优先使用后台服务端返回的图片尺寸
                switch (columns) {
                    case 2:
                        adHeight = height.height * screenWidth / (height.width * 2);
                        break;
                    case 3:
                        adHeight = height.height * screenWidth / (height.width * 3);
                        break;
                    default:
                        adHeight = height.height * screenWidth / height.width;
                        break;
                }
            } else {//其次估算
                // Without dimensions, a fixed ratio is used; for two columns on a 1080 px screen
                // this is 1080*200/748 = 288 px, and the default case is a flat 200 px.
                switch (columns) {
                    case 2:
                        adHeight = screenWidth * 200 / 748;
                        break;
                    case 3:
                        adHeight = screenWidth * 200 / 747;
                        break;
                    default:
                        adHeight = 200;
                        break;
                }
            }

            LinearLayout adRow = new LinearLayout(context);
            adRow.setOrientation(LinearLayout.HORIZONTAL);
            for (int adIndex = 0; adIndex < columns; adIndex++) {//每个block中广告一行有效个数，最后一个不一定被占满。
                // If a group runs past the end of the list, the row is discarded entirely, even
                // when it already holds some images, so a partial last row never appears.
                if (start + adIndex >= size) {
                    //最后一行不满columns的广告个数后，检查adRow是否为空，非空直接显示
                    adRow = null;
                    break;
                }
                final Ads item = ads.get(start + adIndex);//一个广告位

                ImageView adImageView = new ImageView(context);
                adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Zero width with weight 1 makes the images split the row equally.
                LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(0, adHeight);
                adParams.weight = 1;
                // Every image gets a 1dp bottom gap, and every image except the first also gets a
                // 1dp left gap between neighbours.
                if (adIndex == 0) {//第一个不要左间隙
                    adParams.setMargins(0, 0, 0, DisplayUtils.dip2px(context, 1));
                } else {//显示广告之间的间隙1dp
                    adParams.setMargins(DisplayUtils.dip2px(context, 1), 0, 0, DisplayUtils.dip2px(context, 1));
                }
                adImageView.setLayoutParams(adParams);
                // Grid taps open the ad directly, with no analytics event and no check on the
                // target.
                adImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdRouter.openAd(item, context);
                    }
                });
                adRow.addView(adImageView);
                ImageLoader.with(context).load(item.img).into(adImageView);
            }
            if (adRow != null) {//添加行
                container.addView(adRow);
            }
        }
    }

    private void openAd(Ads ads) {
        AdRouter.openAd(ads, context);
    }
}
