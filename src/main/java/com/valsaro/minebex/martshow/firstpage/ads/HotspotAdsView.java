/*
 * Builds the home hotspot ad block from the HomeHotspotAds list. createView inflates the block
 * hidden. refresh then fills in a title, a subtitle and one full-width image per ad, or keeps the
 * block hidden when there are no ads. Failures during inflation and binding are caught. When
 * inflation fails, createView returns an empty placeholder, and later refresh and setTitle calls
 * do nothing.
 */
package com.valsaro.minebex.martshow.firstpage.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.bizview.model.ComboTitleModel;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.util.ListChecker;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.views.HotspotImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 首页热点广告（HomeHotspotAds）模块
 */
public class HotspotAdsView {

    private Context context;

    private int screenWidth;

    private View contentView;

    private LinearLayout rootLayout;
    private RelativeLayout titleLayout;
    private TextView titleView;
    private TextView subtitleView;
    private LinearLayout spotContainer;

    public HotspotAdsView(Context context) {
        this.context = context;
        screenWidth = ScreenSizeUtil.getScreenWidth(context);
    }

    /**
     * Returns the inflated block or, on failure, an empty LinearLayout with AbsListView layout
     * params so it can still sit in a list.
     */
    public View createView() {
        try {
            contentView = inflateContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        View view;
        if (contentView == null) {
            // 加载失败时返回空占位视图
            LinearLayout emptyLayout = new LinearLayout(context);
            view = emptyLayout;
            emptyLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
        } else {
            view = contentView;
        }
        return view;
    }

    /**
     * Can be called repeatedly, because the spot container is cleared before each rebuild. A
     * binding exception hides the block, and a failure while hiding is only logged.
     */
    public void refresh() {
        if (contentView == null) {
            return;
        }
        try {
            bindHotspots();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                hideContainer();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * The title the feed gives the hotspot block; an empty one keeps the title of the ads.
     */
    public void setTitle(ComboTitleModel title) {
        // Binding sets the title on every refresh that finds ads, so a title set here is replaced
        // by the next such refresh. To keep it, call this after refresh.
        if (contentView != null && title != null && !StringUtils.isEmpty(title.mTitle)) {
            titleView.setText(title.mTitle);
        }
    }

    private View inflateContent() {
        View contentView = View.inflate(context, R.layout.martshow_item_home_hotspot_ads, null);
        rootLayout = (LinearLayout) contentView.findViewById(R.id.ll_root);
        titleLayout = (RelativeLayout) contentView.findViewById(R.id.rl_title_root);
        titleView = (TextView) contentView.findViewById(R.id.tv_header_titile);
        subtitleView = (TextView) contentView.findViewById(R.id.tv_header_dec);
        spotContainer = (LinearLayout) contentView.findViewById(R.id.ll_hot_spot);

        screenWidth = ScreenSizeUtil.getScreenWidth(context);

        // The block starts hidden; only bindHotspots with a valid ad list makes the root visible.
        hideContainer();
        return contentView;
    }

    private void bindHotspots() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.HomeHotspotAds);
        if (!ListChecker.isValidList(ads)) {
            hideContainer();
        } else {
            rootLayout.setVisibility(View.VISIBLE);
            String mTitle = ads.get(0).mainTitle;
            if (!StringUtils.isEmpty(mTitle)) {
                titleView.setText(mTitle);
            } else {
                titleView.setText("热门活动");
            }

            // The fallback subtitle text is set without changing visibility, so the subtitle stays
            // as the layout or an earlier bind left it.
            if (!StringUtils.isEmpty(ads.get(0).mainSubTitle)) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(ads.get(0).mainSubTitle);
            } else {
                subtitleView.setText("热门好货必须哄抢");
            }
            spotContainer.removeAllViews();
            addSpots(spotContainer, context, ads);
        }
    }

    private void hideContainer() {
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Each ad with non-zero width and height becomes a full-width image whose height keeps the
     * ad's ratio. For example, 750 x 360 on a 1080 px screen gives 360 * 1080 / 750 = 518 px. No
     * margins are added between spots.
     */
    private void addSpots(ViewGroup container, final Context context, List<Ads> ads) {
        for (int i = 0; i < ads.size(); i++) {
            Ads ad = ads.get(i);
            if (ad.height == 0 || ad.width == 0) continue;
            int height = ad.height * screenWidth / ad.width;
            HotspotImageView spotImage = new HotspotImageView(context);
            spotImage.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams spotImageParam = new LinearLayout.LayoutParams(screenWidth, height);
            spotImage.setLayoutParams(spotImageParam);
            ImageLoader.with(context).load(ad.img).into(spotImage);

            spotImage.setData(ad);
            spotImage.setSpotClickListener(new HotspotImageView.OnSpotClickListener() {
                @Override
                public void onSpotClick(Ads spotData) {
                    // Spot clicks are only logged with their title; clicks on blank areas do
                    // nothing.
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
