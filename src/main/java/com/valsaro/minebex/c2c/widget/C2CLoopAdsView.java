/*
 * Shows ads in a pager with a circle indicator and moves forward one page every five seconds.
 * setAds refills the list instance handed to the adapter in initView and sets the indicator count.
 * With more than one ad, it also enables swiping and starts the timer. Every page change, manual
 * or automatic, restarts the five-second delay, so the timer counts from the last page shown. A
 * null or empty list hides the whole view.
 */
package com.valsaro.minebex.c2c.widget;

import android.content.Context;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.AdsPagerAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.AdViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class C2CLoopAdsView extends FrameLayout {

    private AdViewPager viewPager;
    private AdsPagerAdapter adapter;
    private List<Ads> ads = new ArrayList<>();
    private CirclePageIndicator indicator;

    private android.os.Handler handler = new Handler();
    private LayoutInflater inflater;

    private String eventId;

    public C2CLoopAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public C2CLoopAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public C2CLoopAdsView(Context context){
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.header_loop_ads, this);
        viewPager = (AdViewPager) view.findViewById(R.id.user_guide_viewpager);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        adapter = new AdsPagerAdapter(context, ads);
        ((AdsPagerAdapter) adapter).setAnalyticsEventId(eventId);
        viewPager.setAdapter(adapter);
        // Swiping starts off and only setAds turns it on, when there is more than one ad. Nothing
        // here turns it back off.
        viewPager.setCanScroll(false);
        indicator.setViewPager(viewPager);
        indicator.setRadius(DisplayUtils.dip2px(context, 3.5f));
        indicator.setFillColor(getResources().getColor(R.color.bg_red));
        indicator.setPageColor(getResources().getColor(R.color.c2c_alpha_white));
        indicator.setStrokeWidth(0);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Removing before posting keeps a single pending auto-scroll, so a swipe restarts
                // the five-second wait instead of adding a second timer.
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, 5 * 1000);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * When true, the task skips the page move but still reschedules itself, so rotation continues
     * on the first tick after it is cleared.
     */
    boolean paused;
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!paused) {
                int nextIndex = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(nextIndex);
            }
            try {
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, 5 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void setAds(List<Ads> ads) {
        // Returns before touching the list, indicator or timer, so the earlier ads and any pending
        // auto-scroll stay as they were.
        if(ads == null || ads.isEmpty()){
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        this.ads.clear();
        this.ads.addAll(ads);
        indicator.setCircleCount(ads.size());
        adapter.notifyDataSetChanged();
        // A single ad has nothing to rotate, so the indicator is hidden and any pending
        // auto-scroll is cancelled.
        if (ads.size() == 1) {
            indicator.setVisibility(GONE);
            handler.removeCallbacks(autoScrollTask);
        } else {
            viewPager.setCanScroll(true);
            indicator.setVisibility(VISIBLE);
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, 5 * 1000);
        }
    }

    public void setEventId(String eventId){
        this.eventId = eventId;
    }
}
