/*
 * Shows a row of five shortcut entries, each an icon with a title, filled from the ad list.
 * createView collects the five title and icon views by id into two parallel lists and hides the
 * row. bindAds shows the row only when it receives at least five ads, sets each title, loads each
 * icon and tags the icon's parent view with its ad. A tap on a parent view logs an analytics event
 * labelled with the header tag and ad title, then opens the ad through AdRouter.
 */
package com.valsaro.minebex.martshow.firsttabpage.header;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.ad.MineBexAdsManager.AdsType;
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
 * 首页头部的快捷入口区域
 */
public class ShortcutIconsHeader extends BaseHeader {

    @ViewInject
    private LinearLayout shortcutContainer;

    @ViewInject
    private List<TextView> titleViews;
    @ViewInject
    private List<ImageView> iconViews;

    /**
     * titleIds and iconIds must stay the same length and in matching order, because createView
     * loops over titleIds.length and uses the same index into iconIds, pairing title i with icon
     * i.
     */
    private int[] titleIds = {R.id.tv_home_btn1,
            R.id.tv_home_btn2,
            R.id.tv_home_btn3,
            R.id.tv_home_btn4,
            R.id.tv_home_btn5};

    private int[] iconIds = {R.id.iv_home_btn1,
            R.id.iv_home_btn2,
            R.id.iv_home_btn3,
            R.id.iv_home_btn4,
            R.id.iv_home_btn5};

    public ShortcutIconsHeader(Context context, String tag, int screenWidth) {
        super(context, tag, screenWidth);
    }

    @Override
    protected View createView() {
        View view = View.inflate(context, R.layout.martshow_header_shortcut_icons, null);

        shortcutContainer = (LinearLayout) view.findViewById(R.id.ll_shortcut_icon);

        // A capacity of 5 matches the five ids in each array.
        titleViews = new ArrayList<>(5);
        iconViews = new ArrayList<>(5);

        for (int i = 0; i < titleIds.length; i++) {
            TextView tv = (TextView) view.findViewById(titleIds[i]);
            titleViews.add(tv);
            ImageView iv = (ImageView) view.findViewById(iconIds[i]);
            iconViews.add(iv);
        }

        hideAds();

        return view;
    }

    @Override
    protected void bindAds(List<Ads> itemList) {
        if (!ListChecker.isValidList(itemList)) {
            hideAds();
            return;
        }
        // With fewer than five ads the whole row is hidden, so a partly filled row is never shown.
        if (itemList.size() < 5) {
            hideAds();
            return;
        }
        shortcutContainer.setVisibility(View.VISIBLE);
        AdsType adsType = MineBexAdsManager.AdsType.MartShowCatIconShortcuts;
        String namiAdIds = String.valueOf(adsType.getId());

        int i = 0;
        // Bounded by both sizes, so ads after the fifth are ignored.
        for (; i < itemList.size() && i < titleViews.size(); i++) {
            Ads ads = itemList.get(i);
            titleViews.get(i).setText(ads.title);

            // Icons load only while the network is connected; otherwise each icon keeps whatever
            // it last displayed, while its title is still updated.
            if (NetworkUtils.isNetworkConnected(context)) {
                ImageLoader.with(context).load(ads.img).into(iconViews.get(i));
            }
            // The tap target is the icon's parent view. Its default tag holds the Ads that
            // clickListener reads, and the ad type id is stored under a key equal to the parent's
            // own id.
            View parent = (View) iconViews.get(i).getParent();
            parent.setTag(ads);
            parent.setTag(parent.getId(), namiAdIds);
            parent.setOnClickListener(clickListener);
        }
    }

    @Override
    protected AdsType adsType() {
        return MineBexAdsManager.AdsType.MartShowCatIconShortcuts;
    }

    @Override
    protected void hideAds() {
        // Hides only the container; the titles, icons and listeners set by an earlier bind stay in
        // place.
        shortcutContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onRelease() {

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Relies on bindAds having set the tapped view's default tag to an Ads.
            Ads ads = (Ads) v.getTag();
            AnalyticsUtils.onEventWithLabel("kMartChannelfunAdsClick", tag + "-" + ads.title);
            openAd(ads);
        }
    };

    private void openAd(Ads ads) {
        AdRouter.openAd(ads, context);
    }

}
