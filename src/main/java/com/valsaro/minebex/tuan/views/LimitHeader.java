/*
 * Builds the header of a limited-time sale page. The constructor inflates one layout and caches
 * its containers, and the public methods show or hide the special-offer, hot-ads, night hot-ads
 * and banner-strip sections and drive a countdown timer. The ad sections read current data from
 * MineBexAdsManager, either through TuanAdBinder or directly for the banner strip. The countdown
 * view is only looked up when a countdown starts, so pause, resume and stop do nothing before the
 * first startCountdown.
 */
package com.valsaro.minebex.tuan.views;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.support.TuanAdBinder;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.tuan.tuan.model.TuanTimeSlot;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CountingTimerView;

import java.util.List;

public class LimitHeader extends LinearLayout {

    public LimitHeader(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.limit_page_header, this);
        // These lookups need the inflate above to have run. The fields are declared after the
        // constructor but are set before any other method can be called.
        specialOfferContainer = findViewById(R.id.header_special_offer_container);
        nightHotContainer = (LinearLayout) findViewById(R.id.header_ad_hotspot_night_container);
        hotContainer = (LinearLayout) findViewById(R.id.header_ad_hotspot_container);
        threeAdsContainer = (LinearLayout) findViewById(R.id.header_ad_three_container);
        timerContainer = findViewById(R.id.header_ad_timer_container);
    }

    private LinearLayout hotContainer;
    private LinearLayout threeAdsContainer;
    private LinearLayout nightHotContainer;
    private View specialOfferContainer;
    private View timerContainer;
    private CountingTimerView countdownView;

    /**
     * Converted to pixels once, when the class loads. It is used both as each banner's left margin
     * and in the width formula.
     */
    private static final int itemGap = DisplayUtils.dip2px(9.0F);

    public void loadAds() {
        // Night hot ads are not part of loadAds or hideAds. They are bound and hidden through
        // their own methods.
        bindHotAds();
        bindThreeAds();
    }

    public void hideAds() {
        hideHotAds();
        hideThreeAds();
    }

    public void showSpecialOffer(String img, String tip) {
        specialOfferContainer.setVisibility(VISIBLE);
        ImageView icon = (ImageView) findViewById(R.id.special_offer_img);
        TextView text = (TextView) findViewById(R.id.special_offer_text);
        ImageLoader.with(getContext()).load(img).into(icon);
        text.setText(tip);
    }

    public void hideSpecialOffer() {
        specialOfferContainer.setVisibility(GONE);
    }


    public void bindHotAds() {
        TuanAdBinder.fillAdsList(getContext(), hotContainer, MineBexAdsManager.AdsType.tuanLimitHotAds);
    }

    public void hideHotAds() {
        hotContainer.setVisibility(GONE);
    }

    public boolean bindNightHotAds() {
        // Passes the boolean from TuanAdBinder.fillAdsList on to the caller.
        return TuanAdBinder.fillAdsList(getContext(), nightHotContainer,
                MineBexAdsManager.AdsType.tuanLimitNightHotAds);
    }

    public void hideNightHotAds() {
        nightHotContainer.setVisibility(GONE);
    }

    public void bindThreeAds() {
        final List<Ads> adses = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartGoodsTuanThreeBanners);
        if (adses == null) {
            hideThreeAds();
            return;
        }

        int count = adses.size();
        // At least three banners are needed, but every banner in the list is laid out, so four ads
        // give four narrower images.
        if (count < 3) {
            hideThreeAds();
            return;
        }

        threeAdsContainer.setVisibility(VISIBLE);
        // Clearing first keeps a rebind from adding a second set of images.
        threeAdsContainer.removeAllViews();

        // Splits the screen into count widths with count + 1 gaps. For example, with a 1080 px
        // screen, three ads and a 27 px gap, each width is (1080 - 27 * 4) / 3 = 324 px.
        int itemWidth = (TuanUtils.getScreenWidth() - itemGap * (count + 1)) / count;
        for (int i = 0; i < count; i++) {
            ImageView adImg = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
            // Only a left margin is set, so the space after the last banner is one gap plus any
            // remainder from the integer division.
            params.setMargins(itemGap, 0, 0, 0);
            adImg.setLayoutParams(params);
            adImg.setScaleType(ImageView.ScaleType.FIT_XY);

            final Ads ad = adses.get(i);
            ImageLoader.with(getContext()).placeholderMiddle().load(ad.img).into(adImg);

            adImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdRouter.openAd(ad, getContext());
                }
            });

            threeAdsContainer.addView(adImg);
        }
    }

    public void hideThreeAds() {
        threeAdsContainer.setVisibility(GONE);
    }

    public void startCountdown(TuanTimeSlot slot) {
        // Starts only while the timer is hidden, so a call while it is already counting does not
        // restart it. hideTimer makes it startable again.
        if (timerContainer.getVisibility() == GONE) {
            timerContainer.setVisibility(VISIBLE);
            // Kept in a field so pause, resume, stop and hideTimer can reach it. Until this line
            // runs it stays null, and those methods do nothing.
            countdownView = (CountingTimerView) findViewById(R.id.limit_left_of_time);
            countdownView.start(slot.end_time);
        }
    }

    public void hideTimer(){
        timerContainer.setVisibility(GONE);
        if(countdownView != null){
            countdownView.stop();
        }
    }

    public void pauseCountdown(){
        if(countdownView != null){
            countdownView.pause();
        }
    }

    public void resumeCountdown() {
        if(countdownView != null){
            countdownView.resume();
        }
    }

    public void stopCountdown(){
        if(countdownView != null){
            countdownView.stop();
        }
    }
}
