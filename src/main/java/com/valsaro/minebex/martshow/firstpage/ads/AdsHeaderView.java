/*
 * Builds the hot-activity header of a first-page ad block for one page id. createView inflates the
 * layout and caches sizes derived from the screen width. bindAds then fills the block from four ad
 * lists that MineBexAdsManager returns for that page: hotspot images on top, then rows of one, two
 * and three images, and each row may carry a horizontal list of child ads. createView must run
 * first, because binding returns false while rootView is still null. bindAdsSafely is the public
 * entry point, and it hides the block when binding throws.
 */
package com.valsaro.minebex.martshow.firstpage.ads;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsKids;
import com.valsaro.minebex.ad.MineBexAdsManager;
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

public class AdsHeaderView {

    private Context context;

    private Fragment fragment;

    private int screenWidth;

    private int defaultHeight;

    private int itemMargin;

    private View headerView = null;

    private View rootView = null;

    private TextView titleView;

    private TextView subtitleView;

    private LinearLayout container;

    /**
     * Key for every getAdsForKey lookup, and the prefix of the product-click analytics label.
     */
    private String pageId;

    public AdsHeaderView(Context context, Fragment fragment, String pageId) {
        this.context = context;
        this.fragment = fragment;
        this.pageId = pageId;
    }

    /**
     * Must be called before bindAdsSafely. Each call rebinds all cached views to a newly inflated
     * header, so the header returned earlier is no longer updated.
     */
    public View createView() {
        headerView = (FrameLayout) View.inflate(context, R.layout.martshow_item_firstpage_ads_header, null);
        rootView = headerView.findViewById(R.id.martshow_first_page_ads_header);
        titleView = (TextView) headerView.findViewById(R.id.tv_header_titile);
        container = (LinearLayout) headerView.findViewById(R.id.ll_add_main);
        subtitleView = (TextView) headerView.findViewById(R.id.tv_header_dec);

        screenWidth = ScreenSizeUtil.getScreenWidth(context);
        // Default row height keeps a 750:300 ratio to the screen width, so a 1080 px screen gives
        // 1080 * 300 / 750 = 432 px.
        defaultHeight = screenWidth * 300 / 750;
        itemMargin = DisplayUtils.dip2px(context, 3f);

        return headerView;
    }

    /**
     * Mutates the group it is given. A two-square list with fewer than 2 ads and a three-square
     * list with fewer than 3 ads are set to null, so no rows are built for them. It then returns
     * true if any of the four lists is still non-null. A non-null but empty hotspot or one-square
     * list still counts, which leaves the block visible with only its default title.
     */
    private boolean filterAds(AdsGroup ads) {
        boolean dropZero = false;
        if (ads != null) {
            if (ads.adsModulePromotions != null) {
                if (ads.adsModulePromotions.size() < 2) {
                    ads.adsModulePromotions = null;
                }
            }
            if (ads.adsExtra != null) {
                if (ads.adsExtra.size() < 3) {
                    ads.adsExtra = null;
                }
            }
            if (ads.ads != null || ads.adsHasChild != null || ads.adsModulePromotions != null || ads.adsExtra != null) {
                dropZero = true;
            }
        }
        return dropZero;
    }

    private boolean bindAds() {
        boolean result = false;
        if (rootView == null) {
            return false;
        }
        AdsGroup ads = new AdsGroup();
        ads.ads = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowFirstPageHotSpotAds, pageId);
        ads.adsHasChild = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatHotactOneSquares, pageId);
        ads.adsModulePromotions = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatHotactTwoSquares, pageId);
        ads.adsExtra = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatHotactThreeSquares, pageId);

        // When nothing survives the filter, the block is hidden and false is returned. Otherwise
        // the container is cleared and rebuilt from scratch, so repeated binds do not stack
        // duplicate rows.
        if (!filterAds(ads)) {
            rootView.setVisibility(View.GONE);
        } else {

            rootView.setVisibility(View.VISIBLE);
            // Default title. Each group bound afterwards can replace it with the non-empty
            // mainTitle of its first ad, so the last such group wins. For example, with both
            // one-square and three-square ads present, the three-square title is the one shown.
            titleView.setText("热门活动");
            bindTitle(ads.adsHasChild);
            container.removeAllViews();
            if (ads.ads != null && ads.ads.size() > 0) {
                addHotspotSpots(container, context, ads.ads);
                bindTitle(ads.ads);
            }
            if (ads.adsHasChild != null && ads.adsHasChild.size() > 0) {
                // The last argument is the column count: one image per row here, then two and
                // three in the following groups.
                addProductRows(container, ads.adsHasChild, 1);
                bindTitle(ads.adsHasChild);
            }
            if (ads.adsModulePromotions != null && ads.adsModulePromotions.size() > 0) {
                addProductRows(container, ads.adsModulePromotions, 2);
                bindTitle(ads.adsModulePromotions);
            }

            if (ads.adsExtra != null && ads.adsExtra.size() > 0) {
                bindTitle(ads.adsExtra);
                addProductRows(container, ads.adsExtra, 3);
            }

            result = true;
        }

        return result;
    }

    /**
     * Any exception thrown while binding hides the root and yields false, so callers only need to
     * check the result.
     */
    public boolean bindAdsSafely() {
        boolean result = false;
        try {
            result = bindAds();
        } catch (Exception e) {
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
            }
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads mainTitle and mainSubTitle from the first ad only. Empty values leave the current text
     * in place, and this method only ever makes the subtitle visible, never hides it.
     */
    private void bindTitle(List<Ads> ads) {
        if (ads == null || ads.size() == 0)
            return;
        String mTitle = ads.get(0).mainTitle;
        if (!TextUtils.isEmpty(mTitle)) {
            titleView.setText(mTitle);
        }

        String mainTipImg = ads.get(0).mainTipImg;

        String mainSubTitle = ads.get(0).mainSubTitle;
        if (!TextUtils.isEmpty(mainSubTitle)) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(mainSubTitle);
        }

    }

    /**
     * Lays ads out in rows of column images; each row takes its height and its child-ad list from
     * the first ad of the row. A trailing row with fewer than column ads is built but never
     * attached. For example, 5 ads in two columns show as two rows of 2, and the fifth ad is
     * dropped.
     */
    private void addProductRows(ViewGroup container, final List<Ads> ads, int column) {
        int size = ads.size();

        for (int i = 0; i < size; i += column) {
            final Ads ad = ads.get(i);
            int height = defaultHeight;
            if (ad.height != 0 && ad.width != 0) {
                // Each image is a column-th of the screen wide and keeps the first ad's aspect
                // ratio. A 375 x 200 ad in two columns on a 1080 px screen gives 200 * 1080 / (375
                // * 2) = 288 px.
                height = ad.height * screenWidth / (ad.width * column);
            } else {
                // Without size data, two columns use a 744:300 ratio and three columns 738:300;
                // one column keeps defaultHeight.
                switch (column) {
                    case 2:
                        height = screenWidth * 300 / 744;
                        break;
                    case 3:
                        height = screenWidth * 300 / 738;
                        break;
                }
            }
            View itemView = LayoutInflater.from(context).inflate(R.layout.martshow_item_firstpage_ads_header_one_android_product, null);
            LinearLayout productContainer = (LinearLayout) itemView.findViewById(R.id.ll_item_ads_container);
            // Only rows that follow existing children get a top margin, so the first row sits
            // flush under the title.
            if (container.getChildCount() > 0) {
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp1.setMargins(0, itemMargin, 0, 0);
                productContainer.setLayoutParams(lp1);
            }

            final ImageView arrowView = (ImageView) itemView.findViewById(R.id.id_arrow);
            final RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.rc_horizontal_product);

            for (int x = 0; x < column; x++) {
                if (i + x >= size) {
                    // A null container marks the row as incomplete, so the check at the end of the
                    // loop does not attach it.
                    productContainer = null;
                    break;
                }

                final Ads product = ads.get(i + x);
                ImageView productImage = new ImageView(context);
                productImage.setScaleType(ImageView.ScaleType.FIT_XY);

                LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(0, height);
                imgLayoutParams.weight = 1;
                // Width 0 with weight 1 splits the row evenly between its images. Only inner
                // images get a right margin.
                if (column == 1 || x == column - 1) {
                    imgLayoutParams.setMargins(0, 0, 0, 0);
                } else {
                    imgLayoutParams.setMargins(0, 0, itemMargin, 0);
                }
                productImage.setLayoutParams(imgLayoutParams);
                productImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsUtils.onEventWithLabel("kMartChannelAdsProClick", pageId + "-" + product.title);
                        AdRouter.openAd(product, context);
                    }
                });
                productContainer.addView(productImage);
                ImageLoader.with(context).load(product.img).fitlarge().into(productImage);
            }
            // The child list appears only when the row's first ad has more than 3 kids, and it
            // shows at most the first 8. For example, 10 kids are cut to 8, while 3 or fewer hide
            // both the list and its arrow.
            if (ad.mAdsKids != null && ad.mAdsKids.size() > 3) {
                List<AdsKids> recAds = new ArrayList<>();
                int kidsSize = (ad.mAdsKids.size() > 8) ? 8 : ad.mAdsKids.size();

                for (int i1 = 0; i1 < kidsSize; i1++) {
                    recAds.add(ad.mAdsKids.get(i1));
                }

                recyclerView.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.VISIBLE);

                // A freshly inflated RecyclerView has no adapter yet, so this branch sets up a
                // horizontal layout manager and the adapters.
                if (recyclerView.getAdapter() == null) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    final AdsKidsAdapter adsKidsAdapter0 = new AdsKidsAdapter(context, ad, fragment);
                    final AdsKidsAdapter adsKidsAdapter1 = new AdsKidsAdapter(context, recAds);
                    recyclerView.setAdapter(adsKidsAdapter1);
                    final List<AdsKids> tempRecAds = recAds;
                    recyclerView.setAdapter(adsKidsAdapter0);
                    adsKidsAdapter1.setOnItemClickListener(new ItemClickListeners.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view) {
                            // Maps the clicked child back to tempRecAds, subtracting one position
                            // when the adapter has a header. The kid's title and target are then
                            // wrapped in a new Ads for AdRouter.
                            int index = recyclerView.getChildLayoutPosition(view) - (adsKidsAdapter1.hasHeaderView() ? 1 : 0);
                            AdsKids ad = tempRecAds.get(index);
                            Ads ads = new Ads();
                            ads.title = ad.mTitle;
                            ads.target = ad.mTarget;
                            AdRouter.openAd(ads, context);
                        }
                    });
                } else {
                    ((AdsKidsAdapter) recyclerView.getAdapter()).clear();
                    ((AdsKidsAdapter) recyclerView.getAdapter()).addAll(recAds);
                    recyclerView.scrollToPosition(0);
                }

            } else {
                recyclerView.setVisibility(View.GONE);
                arrowView.setVisibility(View.GONE);
            }

            if (productContainer != null) {
                container.addView(itemView);
            }

        }
    }

    /**
     * Adds one full-width HotspotImageView per ad, with a height that keeps the ad's ratio: a 750
     * x 300 ad on a 1080 px screen becomes 300 * 1080 / 750 = 432 px tall. Ads with zero width or
     * height are skipped.
     */
    private void addHotspotSpots(ViewGroup container, final Context context, List<Ads> ads) {
        for (int i = 0; i < ads.size(); i++) {
            Ads ad = ads.get(i);
            if (ad.height == 0 || ad.width == 0) continue;
            int height = ad.height * screenWidth / ad.width;
            HotspotImageView spotImage = new HotspotImageView(context);
            spotImage.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams spotImageParam = new LinearLayout.LayoutParams(screenWidth, height);
            // The bottom gap goes only to the ad at the list's last index. If that ad was skipped
            // for lacking a size, no spot gets the gap.
            if (i == ads.size() - 1) {
                spotImageParam.setMargins(0, 0, 0, itemMargin);
            } else {
                spotImageParam.setMargins(0, 0, 0, 0);
            }
            spotImage.setLayoutParams(spotImageParam);
            ImageLoader.with(context).load(ad.img).into(spotImage);

            spotImage.setData(ad);
            spotImage.setSpotClickListener(new HotspotImageView.OnSpotClickListener() {
                @Override
                public void onSpotClick(Ads spotData) {
                    // Spot clicks are only logged, labelled with the spot's title; clicks on blank
                    // areas do nothing.
                    MobclickAgent.onEvent(context, "kHotspotAdsClick", spotData.title);
                }

                @Override
                public void onBlankClick() {

                }
            });
            container.addView(spotImage);
        }
    }
}
