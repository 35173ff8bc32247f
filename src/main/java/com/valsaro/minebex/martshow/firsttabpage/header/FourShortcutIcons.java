/*
 * Shows a row of four shortcut icons, each driven by one ad. createView collects the four
 * ImageViews in the order of iconIds and hides the row. bindAds shows the row once at least four
 * ads arrive, binding each icon's parent view to its ad and a shared click listener that logs the
 * click and opens the ad.
 */
package com.valsaro.minebex.martshow.firsttabpage.header;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firsttabpage.header.base.BaseHeader;
import com.valsaro.minebex.martshow.util.ListChecker;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 四个快捷入口
 */
public class FourShortcutIcons extends BaseHeader {

    @ViewInject
    private LinearLayout shortcutContainer;
    @ViewInject
    private List<ImageView> shortcutIcons;
    /**
     * This order fixes which ad lands where: ads.get(i) binds to the view with iconIds[i].
     */
    private int[] iconIds = new int[]{
            R.id.iv_shortcut_btn1,
            R.id.iv_shortcut_btn2,
            R.id.iv_shortcut_btn3,
            R.id.iv_shortcut_btn4};

    public FourShortcutIcons(Context context, String tag, int screenWidth) {
        super(context, tag, screenWidth);
    }

    @Override
    protected View createView() {
        View view = View.inflate(context, R.layout.martshow_header_four_shortcut_icons, null);
        shortcutContainer = (LinearLayout) view.findViewById(R.id.ll_four_shortcut_icon);
        shortcutIcons = new ArrayList<>(4);
        for (int i = 0; i < iconIds.length; i++) {
            shortcutIcons.add((ImageView) view.findViewById(iconIds[i]));
        }
        hideAds();
        return view;
    }

    @Override
    protected void bindAds(List<Ads> ads) {
        // A list failing the validity check, or holding fewer than four ads, hides the row, so
        // only a full row is ever shown.
        if (!ListChecker.isValidList(ads)) {
            hideAds();
            return;
        } else if (ads.size() < 4) {
            hideAds();
            return;
        }
        shortcutContainer.setVisibility(View.VISIBLE);
        // Bounded by both list sizes, so at most four ads bind and any extras are ignored.
        for (int i = 0; i < ads.size() && i < shortcutIcons.size(); i++) {
            final Ads adv = ads.get(i);
            // With no connection the image load is skipped, but the icon still gets its ad and
            // click listener.
            if (NetworkUtils.isNetworkConnected(context))
                ImageLoader.with(context).load(adv.img).placeholderMiddle().into(shortcutIcons.get(i));
            // The clickable target is the icon's parent view, not the ImageView, so the tags and
            // listener go on the parent.
            final View icon = (View) shortcutIcons.get(i).getParent();
            icon.setTag(adv);
            String target = String.valueOf(MineBexAdsManager.AdsType.MartShowCatFourShortcuts.getId());
            icon.setTag(icon.getId(), target);
            icon.setOnClickListener(clickListener);
        }
    }

    @Override
    protected MineBexAdsManager.AdsType adsType() {
        return MineBexAdsManager.AdsType.MartShowCatFourShortcuts;
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void hideAds() {
        shortcutContainer.setVisibility(View.GONE);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads back the Ads set in bindAds; the analytics label is the tag, a dash and the
            // title.
            Ads ads = (Ads) v.getTag();
            AnalyticsUtils.onEventWithLabel("kMartChannelfunAdsClick", tag + "-" + ads.title);
            openAd(ads);
        }
    };

    private void openAd(Ads ads) {
        AdRouter.openAd(ads, context);
    }
}
