/*
 * Shows a swipeable pager of splash ads passed in through the intent, then opens the home screen.
 * Each page starts a countdown from its own close time. When the countdown fires it moves to the
 * next page, and after the last page it closes the splash. Each time a page appears, an "ad_show"
 * event is tracked. Tapping an ad cancels the countdown, routes to its target, tracks "ad_click"
 * and finishes. Skipping, pressing back, or swiping past the last page records the show time and
 * goes home. The handler, the runnable and the cancel flag are shared by every path that schedules
 * or stops the countdown.
 */
package com.valsaro.minebex.activity;

import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.splashads.SplashAdsManager;
import com.valsaro.minebex.module.splashads.SplashAdsModel;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.valsaro.minebex.tuan.support.TuanNavigator;

public class SplashAdsActivity extends BaseActivity {

    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private SplashAdsPagerAdapter adapter;
    private TextView skipButton;

    private ArrayList<SplashAdsModel> adsList;
    private Application application;

    @Override
    protected void onCreate(final Bundle savedIntanceBundle) {
        Logger.debug("alexchen", "SplashAdsActivity created");
        super.onCreate(savedIntanceBundle);
        useToolBarHelper(false);
        useMyOwnGesture = false;
        setContentView(R.layout.activity_splash_ads);
        application = AppGlobals.getApplication();
        // Must run after setContentView, because initAds looks up the pager, indicator and skip
        // views from that layout.
        initAds();
    }

    private void initAds() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The extra key is fully qualified because it belongs to a different class that has
            // the same simple name as this activity.
            adsList = (ArrayList<SplashAdsModel>) getIntent().getExtras().getSerializable(com.valsaro.minebex.module.splashads.SplashAdsActivity.EXTRA_SHOW_BUNDLE);
            // An empty or missing list goes straight home through closeSplash, while a missing
            // intent or extras only finishes.
            if (adsList == null || adsList.isEmpty()) {
                closeSplash();
                return;
            }
        } else {
            finish();
            return;
        }

        viewPager = (ViewPager) findViewById(R.id.ads_viewpager);
        adapter = new SplashAdsPagerAdapter(adsList);

        viewPager.setAdapter(adapter);

        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        skipButton = (TextView) findViewById(R.id.tv_skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.minebex.log.Logger.info("View onClick eventinject:" + v);
                closeSplash();
            }
        });
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Holds the previous scroll state, so the idle check below can tell whether idle
            // arrived straight from dragging.
            int lastState;

            @Override
            public void onPageScrollStateChanged(int arg0) {
                int currentIndex = viewPager.getCurrentItem();
                int count = adapter.getCount();
                // Closes only when the pager goes idle on the final page directly from dragging,
                // with no settling in between, as when the user drags on the last page and it
                // cannot move further.
                if (currentIndex == count - 1 && arg0 == ViewPager.SCROLL_STATE_IDLE) {
                    if (lastState == ViewPager.SCROLL_STATE_DRAGGING) {
                        closeSplash();
                    }
                }
                lastState = arg0;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // The indicator is hidden on the final page, so the dots disappear as the last ad
                // shows.
                if (position == adapter.getCount() - 1) {
                    setIndicatorVisible(false);
                } else {
                    setIndicatorVisible(true);
                }
                SplashAdsModel model = adsList.get(position);
                trackAdShow(model.mTitle, model.mRid, model.mSid, position, model.mTarget, model.mPageTrackData, model.mItemTrackData);
                // Restarts the countdown with the newly selected page's own close time, so
                // auto-advance chains page by page.
                startCountdown(model.mTimeClose);
            }

        });
        // With one ad there are no other pages, so the dots are hidden and the skip label is set.
        if (adapter.getCount() == 1) {
            skipButton.setText("跳过");
            setIndicatorVisible(false);
        }
        // ViewPager does not call onPageSelected for the page shown first, so the first ad's show
        // is tracked and its countdown started here.
        SplashAdsModel splashAdsModel = adsList.get(0);
        if (splashAdsModel != null) {
            trackAdShow(splashAdsModel.mTitle, splashAdsModel.mRid, splashAdsModel.mSid, 0, splashAdsModel.mTarget, splashAdsModel.mPageTrackData,
                    splashAdsModel.mItemTrackData);
        }

        startCountdown(splashAdsModel.mTimeClose);
    }

    private void trackAdShow(String title, int rid, int sid, int position, String target, String pageTrackData, String itemTrackData) {
        Map<String, Object> data = new HashMap<>();
        data.put("router", "bb/martshow/home");
        data.put("e_name", "闪屏");
        data.put("title", title);
        data.put("rid", rid);
        data.put("sid", sid);
        data.put("position", position);
        data.put("target", target);
        data.put("page_track_data", pageTrackData);
        data.put("item_track_data", itemTrackData);
        AnalyseManager.getInstance().trackEvent("ad_show", data);
    }

    /**
     * The time is in seconds, and zero or negative falls back to three seconds; for example, 5
     * gives 5000 ms and 0 gives 3000 ms.
     */
    private void startCountdown(int time) {
        int timeInMs;
        if (time <= 0) {
            timeInMs = 3000;
        } else {
            timeInMs = time * 1000;
        }
        countdownCancelled = false;
        // Removing the pending runnable first means at most one countdown is queued at a time.
        handler.removeCallbacks(autoPlayRunnable);
        handler.postDelayed(autoPlayRunnable, timeInMs);
    }

    private void cancelCountdown() {
        countdownCancelled = true;
        handler.removeCallbacks(autoPlayRunnable);
    }

    /**
     * Created during activity construction on the main thread, so its callbacks run on the UI
     * thread, where touching the pager is allowed.
     */
    private Handler handler = new Handler();
    /**
     * Set by cancelCountdown so that a runnable already dequeued does nothing, and cleared again
     * whenever a new countdown starts.
     */
    private boolean countdownCancelled = false;
    private Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(autoPlayRunnable);
            if (countdownCancelled) {
                return;
            }
            int currentIndex = viewPager.getCurrentItem();
            // On a page before the last it advances, and onPageSelected then schedules the next
            // countdown; on the last page it closes instead.
            if (currentIndex < adapter.getCount() - 1) {
                viewPager.setCurrentItem(currentIndex + 1);
            } else {
                // force close
                closeSplash();
            }
        }
    };

    private void setIndicatorVisible(boolean show) {
        if (show) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    private void closeSplash() {
        handler.removeCallbacks(autoPlayRunnable);
        // Stores the show time in seconds, so 1,700,000,000,123 ms is saved as 1,700,000,000 under
        // the manager's key.
        PreferenceUtils.putLong(AppGlobals.getApplication(), SplashAdsManager.lastShowTimeKey, System.currentTimeMillis() / 1000);
        TuanNavigator.openHome(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeSplash();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending auto-advance so it does not touch the pager after the activity is
        // gone.
        cancelCountdown();
    }

    /**
     * Builds one inflated page per ad, and the page view itself is the key object returned to the
     * pager.
     */
    public class SplashAdsPagerAdapter extends PagerAdapter {

        private List<SplashAdsModel> ads;

        public SplashAdsPagerAdapter(List<SplashAdsModel> list) {
            this.ads = list;
        }

        @Override
        public int getCount() {
            return ads.size();
        }

        @Override
        public void destroyItem(ViewGroup parent, int position, Object object) {
            parent.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            // Identity works because instantiateItem returns the same view it adds to the parent.
            return v == o;
        }

        @Override
        public Object instantiateItem(final ViewGroup parent, final int position) {
            getLayoutInflater();
            View view = LayoutInflater.from(SplashAdsActivity.this).inflate(R.layout.layout_splash_ad, null);

            ImageView adImage = (ImageView) view.findViewById(R.id.ad_img);
            TextView detailButton = (TextView) view.findViewById(R.id.btn_detail);
            final SplashAdsModel ad = ads.get(position);
            try {
                // A bg of "FF0000" becomes "#FF0000"; a malformed value makes parseColor throw,
                // which is reported, and the page keeps its default background.
                view.setBackgroundColor(Color.parseColor("#" + ad.bg));
            } catch (IllegalArgumentException e) {
                ErrorReporter.report(application, "minebex_splash_ads");
            }

            // Without a target there is nowhere to route, so the detail button is hidden, while
            // the image stays clickable.
            if (TextUtils.isEmpty(ad.mTarget)) {
                detailButton.setVisibility(View.GONE);
            }
            ImageLoader.with(SplashAdsActivity.this).load(ad.mImg).withDefaults().into(adImage);

            detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.minebex.log.Logger.info("View onClick eventinject:" + v);
                    // Cancels first so the auto-advance cannot move the pager or close the splash
                    // while the ad is opening.
                    cancelCountdown();
                    onAdClicked(ad, position);
                }
            });
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.minebex.log.Logger.info("View onClick eventinject:" + v);
                    cancelCountdown();
                    onAdClicked(ad, position);
                }
            });
            parent.addView(view);
            return view;
        }

    }

    /**
     * Wraps only the target in an Ads model for the router, tracks a click with the same fields as
     * ad_show, and finishes this screen.
     */
    private void onAdClicked(SplashAdsModel ad, int position) {
        Ads model = new Ads();
        model.target = ad.mTarget;
        AdRouter.openAd(model, mContext);
        Map<String, Object> data = new HashMap<>();
        data.put("router", "bb/martshow/home");
        data.put("e_name", "闪屏");
        data.put("title", ad.mTitle);
        data.put("rid", ad.mRid);
        data.put("sid", ad.mSid);
        data.put("position", position);
        data.put("target", ad.mTarget);
        data.put("page_track_data", ad.mPageTrackData);
        data.put("item_track_data", ad.mItemTrackData);

        AnalyseManager.getInstance().trackEvent("ad_click", data);
        finish();
    }

}
