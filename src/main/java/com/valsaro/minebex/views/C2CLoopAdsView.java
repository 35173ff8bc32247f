/*
 * Shows a list of ads in an AdViewPager with a CirclePageIndicator, inflated from header_loop_ads
 * into this frame, and moves to the next ad every 5000 ms through a runnable posted on a handler.
 * setAds copies new ads into the list given to the adapter and uses the count to decide whether
 * swiping, the indicator and the timer are on. A page selection reported by the indicator restarts
 * the timer.
 */
package com.valsaro.minebex.views;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.AdsPagerAdapter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ToastUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告海报轮播View
 */
public class C2CLoopAdsView extends FrameLayout {

    private LayoutInflater inflater;

    AdViewPager viewPager;
    private CirclePageIndicator indicator;
    private AdsPagerAdapter adapter;
    /**
     * The adapter is built over this same list object, so setAds refills it in place rather than
     * replacing it.
     */
    private List<Ads> ads = new ArrayList<Ads>();
    private String eventId;

    /**
     * Created on the constructing thread, so the runnable runs on that thread's looper.
     */
    Handler handler = new Handler();

    public C2CLoopAdsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public C2CLoopAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public C2CLoopAdsView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        inflater = LayoutInflater.from(context);
        View guideView = inflater.inflate(R.layout.header_loop_ads, this);
        viewPager = (AdViewPager) guideView.findViewById(R.id.user_guide_viewpager);
        indicator = (CirclePageIndicator) guideView.findViewById(R.id.indicator);
        adapter = new AdsPagerAdapter(context, ads);
        // Called during construction, before any setEventId call, so the adapter gets the field's
        // initial value; setEventId later only updates this field.
        adapter.setAnalyticsEventId(eventId);
        viewPager.setAdapter(adapter);
        // Swiping stays off until setAds receives more than one ad.
        viewPager.setCanScroll(false);
        indicator.setViewPager(viewPager);
        indicator.setRadius(DisplayUtils.dpToPx(context, 3.5f));
        indicator.setFillColor(getResources().getColor(R.color.bg_red));
        indicator.setPageColor(getResources().getColor(R.color.alpha_white));
        indicator.setStrokeWidth(0);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                handler.removeCallbacks(autoScrollRunnable);
                // Any selection, swiped or automatic, pushes the next automatic move 5000 ms away.
                handler.postDelayed(autoScrollRunnable, 5000);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    public void setAds(List<Ads> ads){
        // Null or empty input hides the whole view and keeps the previous ads in the list.
        if(ads == null || ads.isEmpty()){
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        this.ads.clear();
        this.ads.addAll(ads);
        indicator.setCircleCount(ads.size());
        adapter.notifyDataSetChanged();
        // With one ad, the dots are hidden and the timer is stopped, and swiping is left as it
        // was.
        if(ads.size() == 1) {
            indicator.setVisibility(View.GONE);
            handler.removeCallbacks(autoScrollRunnable);
        } else {
            viewPager.setCanScroll(true);
            indicator.setVisibility(View.VISIBLE);
            handler.removeCallbacks(autoScrollRunnable);
            handler.postDelayed(autoScrollRunnable, 5000);
        }
    }

    public void setEventId(String eventId){
        this.eventId = eventId;
    }


    boolean autoScrollPaused;

    Runnable autoScrollRunnable = new Runnable() {

        @Override
        public void run() {

            if(!autoScrollPaused) {
                int currentItem = viewPager.getCurrentItem();
                // Only adds one; this view takes no modulo over the ad count.
                int nextitem = currentItem + 1;

                viewPager.setCurrentItem(nextitem);
            }

            try {
                // Reposting keeps the cycle going every 5000 ms even while autoScrollPaused is
                // set; only the move is skipped.
                handler.removeCallbacks(autoScrollRunnable);
                handler.postDelayed(autoScrollRunnable, 5000);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
