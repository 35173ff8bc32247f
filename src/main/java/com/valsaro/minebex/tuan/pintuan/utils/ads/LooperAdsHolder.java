/*
 * Auto-scrolling banner of ads with a circle page indicator. initAdsView inflates the pager, binds
 * an adapter to the shared mAds list, gives the pager a default height and hides the slot.
 * refreshAdsView copies the event's ads into that same list, sizes the pager to the first ad's
 * aspect ratio and starts a runnable. The runnable advances one page every 5 seconds and keeps
 * reposting itself until release removes it. isPause stops the page changes without stopping the
 * timer.
 */
package com.valsaro.minebex.tuan.pintuan.utils.ads;

import android.content.Context;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.AdsBannerAdapter;
import com.valsaro.minebex.tuan.TuanResources;
import com.valsaro.minebex.tuan.common.TextSpanUtils;
import com.valsaro.minebex.views.AdViewPager;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LooperAdsHolder extends BaseAdsHolder {
    public AdsBannerAdapter mLoopAdsAdapter;
    public AdViewPager mVpAdsLooper;
    public CirclePageIndicator mIndicator;

    /**
     * The adapter keeps this same list instance, so refreshes clear and refill it in place rather
     * than reassigning it.
     */
    public List<Ads> mAds = new ArrayList<>();

    public LooperAdsHolder(Context context) {
        super(context);
    }

    @Override
    public void initAdsView(int adsId, String subKey) {

        mAdsId = adsId;
        mSubKey = subKey;

        View view = View.inflate(mContext, TuanResources.Layout2.header_loop_ads, null);
        mVpAdsLooper = (AdViewPager) view.findViewById(TuanResources.Id.user_guide_viewpager);
        mIndicator = (CirclePageIndicator) view.findViewById(TuanResources.Id.indicator);
        mLoopAdsAdapter = new AdsBannerAdapter(mContext, mAds);
        mLoopAdsAdapter.setPageListener(new AdsBannerAdapter.BannerClickListener() {
            @Override
            public void onPageSelected(int position) {
                Map<String, String> map = new HashMap<>();
                map.put("广告名称", mAds.get(position).title);
                map.put("位置", String.valueOf(position));
                MobclickAgent.onEvent(mContext, "kPintuanIndexBannerClicks", map);
            }
        });
        mVpAdsLooper.setAdapter(mLoopAdsAdapter);
        // Default height is 300/750 of the screen width, with the multiply done first to keep
        // integer precision: a 1080 px screen gives 1080 * 300 / 750 = 432 px.
        int height = TextSpanUtils.getScreenWidth(MineBexApplication.getInstance()) * 300 / 750;
        android.widget.FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        mVpAdsLooper.setLayoutParams(lp);
        mIndicator.setViewPager(mVpAdsLooper);
        mIndicator.setRadius(TextSpanUtils.dipToPx(mContext, 3.5F));
        mIndicator.setFillColor(mContext.getResources().getColor(TuanResources.Color2.fight_main_color));
        mIndicator.setPageColor(mContext.getResources().getColor(TuanResources.Color2.alpha_white));
        mIndicator.setStrokeColor(mContext.getResources().getColor(TuanResources.Color2.alpha_white));
        mIndicator.setStrokeWidth(0);


        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Every scroll state change, including a user drag, cancels the pending advance
                // and restarts the 5-second wait, so manual swiping postpones auto-scrolling.
                mAdsChangeHandler.removeCallbacks(mAdsChangeRunnable);
                mAdsChangeHandler.postDelayed(mAdsChangeRunnable, 5000);
            }

            @Override
            public void onPageSelected(int arg0) {
            }
        });

        mView = view;
        // Stays hidden until a refresh brings at least one ad.
        mView.setVisibility(View.GONE);
    }

    @Override
    public void refreshAdsView(AdEvent event) {
        List<Ads> ads = event.ads;
        if (ads != null && !ads.isEmpty()) {
            mView.setVisibility(View.VISIBLE);

            mAds.clear();
            mAds.addAll(ads);
            // A single ad gets no indicator, because there is nothing to page between.
            if (ads.size() == 1) {
                mIndicator.setVisibility(View.GONE);
            } else {
                mIndicator.setVisibility(View.VISIBLE);
            }
            mIndicator.setCircleCount(ads.size());

            // The zero checks guard the division below. A 750x300 ad on a 1080 px screen gives 300
            // * 1080 / 750 = 432 px; otherwise the default height stays.
            if (ads.get(0).height != 0 && ads.get(0).width != 0) {
                int height = ads.get(0).height * TextSpanUtils.getScreenWidth(MineBexApplication.getInstance()) / ads.get(0).width;
                android.widget.FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
                mVpAdsLooper.setLayoutParams(lp);
            }

            mLoopAdsAdapter.notifyDataSetChanged();
            mAdsChangeHandler.postDelayed(mAdsChangeRunnable, 5000);
        } else {
            // For a null or empty list the slot is hidden, and mAds keeps its previous contents.
            mView.setVisibility(View.GONE);
        }
    }

    @Override
    public void release() {
        // Without this call the runnable keeps reposting itself every 5 seconds after the page is
        // gone.
        mAdsChangeHandler.removeCallbacks(mAdsChangeRunnable);
    }

    //滚动广告每5秒切换一次
    public boolean isPause = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this holder, so the
     * runnable runs on that thread.
     */
    private Handler mAdsChangeHandler = new Handler();
    private Runnable mAdsChangeRunnable = new Runnable() {
        public void run() {
            if (!isPause) {
                int currentItem = mVpAdsLooper.getCurrentItem();
                // Moves one page forward from wherever the pager is now. There is no bound check
                // here.
                currentItem++;
                mVpAdsLooper.setCurrentItem(currentItem);
            }
            try {
                // Removing before posting leaves only one pending copy from this path.
                mAdsChangeHandler.removeCallbacks(mAdsChangeRunnable);
                mAdsChangeHandler.postDelayed(mAdsChangeRunnable, 5 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
