/*
 * Runs an auto-advancing banner carousel: a ViewPager fed by a LoopAdsAdapter over the shared mAds
 * list, with a circle indicator. initAdsView builds the views and their wiring. refreshAdsView
 * copies each new ad list into mAds, sizes the pager and starts the timer, and release stops the
 * timer. A Handler runs mAdsChangeRunnable every 5000 ms to move one page forward. Selecting a
 * page, by timer or by swipe, restarts the 5-second count, and setting isPause skips the page move
 * while the timer keeps running.
 */
package com.valsaro.minebex.pintuan.utils.ads;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.adapter.LoopAdsAdapter;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.utils.ScreenUtils;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.AdViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LooperAdsHolder extends AdsHolder {

    public AdViewPager mVpAdsLooper;
    public CirclePageIndicator mIndicator;
    public LoopAdsAdapter mLoopAdsAdapter;
    /**
     * The adapter holds this same list by reference, so refreshAdsView refills it in place and
     * then notifies the adapter instead of replacing it.
     */
    public List<Ads> mAds = new ArrayList<>();

    public boolean isPause = false;
    private Handler mAdsChangeHandler = new Handler();
    /**
     * The runnable reschedules itself on every run, so it keeps firing until release removes it
     * from the handler.
     */
    private Runnable mAdsChangeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isPause) {
                int currentItem = mVpAdsLooper.getCurrentItem() + 1;
                mVpAdsLooper.setCurrentItem(currentItem);
            }
            try {
                // Removing before posting drops any pending copy, so this call queues one fresh
                // run.
                mAdsChangeHandler.removeCallbacks(mAdsChangeRunnable);
                mAdsChangeHandler.postDelayed(mAdsChangeRunnable, 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public LooperAdsHolder(Context context) {
        super(context);
    }

    @Override
    public void initAdsView(int adsId, String entrance) {
        mAdsId = adsId;
        mSubKey = entrance;
        View view = View.inflate(mContext, R.layout.header_loop_ads, null);
        mVpAdsLooper = (AdViewPager) view.findViewById(R.id.user_guide_viewpager);
        mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        mLoopAdsAdapter = new LoopAdsAdapter(mContext, mAds);
        mLoopAdsAdapter.clickListener = new LoopAdsAdapter.OnAdClickListener() {

            @Override
            public void onAdClick(int position) {
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("广告名称", mAds.get(position).title);
                eventMap.put("位置", String.valueOf(position));
            }
        };
        mVpAdsLooper.setAdapter(mLoopAdsAdapter);
        // This initial height is 300/750 of the screen width, for example 432 pixels on a
        // 1080-pixel screen; refreshAdsView replaces it on each load.
        int adsHeight = ScreenUtils.getScreenWidth(AppGlobals.getApplication()) * 300 / 750;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT, adsHeight);
        mVpAdsLooper.setLayoutParams(lp);
        mIndicator.setViewPager(mVpAdsLooper);
        mIndicator.setRadius(ScreenUtils.dip2px(mContext, 3.5f));
        mIndicator.setFillColor(mContext.getResources().getColor(R.color.fight_main_color));
        mIndicator.setPageColor(mContext.getResources().getColor(R.color.fight_alpha_white));
        mIndicator.setStrokeColor(mContext.getResources().getColor(R.color.fight_alpha_white));
        mIndicator.setStrokeWidth(0);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe, or the timer's own page change, restarts the countdown, so the newly
                // selected page stays for a full 5 seconds.
                mAdsChangeHandler.removeCallbacks(mAdsChangeRunnable);
                mAdsChangeHandler.postDelayed(mAdsChangeRunnable, 5000);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mView = view;
        // The carousel stays hidden until a non-empty ad list arrives.
        mView.setVisibility(View.GONE);
    }

    @Override
    public void refreshAdsView(AdsLoadedEvent event) {
        List<Ads> list = event.ads;
        if (list == null || list.isEmpty()) {
            mView.setVisibility(View.GONE);
            return;
        }
        mView.setVisibility(View.VISIBLE);
        mAds.clear();
        mAds.addAll(list);
        // A single ad gets no indicator, since there is nothing to page between.
        if (list.size() == 1) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }
        mIndicator.setCircleCount(list.size());

        int screenWidth = AppUtils3.getScreenWidth(mContext);
        // This fallback height is 250/750 of the screen width, or 360 on a 1080-pixel screen, and
        // is used when the first ad has no size.
        int adsHeight = (int) (screenWidth * 250f / 750f);

        Ads firstAds = list.get(0);
        if (firstAds.height != 0 && firstAds.width != 0) {
            // Otherwise every page takes the first ad's aspect ratio; a 1000 by 500 ad on a
            // 1080-pixel screen gives a height of 540.
            adsHeight = firstAds.height * ScreenUtils.getScreenWidth(AppGlobals.getApplication()) / firstAds.width;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT, adsHeight);
        mVpAdsLooper.setLayoutParams(lp);
        mLoopAdsAdapter.notifyDataSetChanged();
        // This starts the auto-advance. release must be called when the holder goes away, because
        // the runnable keeps reposting itself through the handler.
        mAdsChangeHandler.postDelayed(mAdsChangeRunnable, 5000);
    }

    @Override
    public void release() {
        // Only the queued page change is cancelled; the views and mAds keep their contents.
        mAdsChangeHandler.removeCallbacks(mAdsChangeRunnable);
    }
}
