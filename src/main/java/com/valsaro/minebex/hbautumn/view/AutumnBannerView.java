/*
 * Shows a swipeable banner: a pager whose pages AutumnPagerAdapter builds from a JSON array, a
 * circle indicator, and optional auto-scroll on a timer. applyConfig must run before setItems,
 * because setItems reads the extras handed to the adapter and the loop flag that decides whether
 * auto-scroll starts. While looping, the timer and the page-change listener share one Handler and
 * Runnable, so every page change, whether from the timer or a swipe, restarts the countdown.
 */
package com.valsaro.minebex.hbautumn.view;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbautumn.adapter.AutumnPagerAdapter;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.views.AdViewPager;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Autumn 通用横幅轮播view
 */
public class AutumnBannerView extends FrameLayout {

    private AdViewPager viewPager;
    private CirclePageIndicator indicator;
    private AutumnPagerAdapter adapter;
    /**
     * Indicator dot radius in dp; applyConfig converts it to pixels.
     */
    private static float defaultRadius = 3.5f;
    /**
     * Stroke width is passed to the indicator unconverted, unlike the radius.
     */
    private static float defaultStrokeWidth = 0;
    private boolean loop;
    /**
     * Auto-scroll delay in milliseconds; 5000 unless the config gives "interval".
     */
    private int interval;
    private Handler handler;
    private Runnable scrollRunnable;
    private JsonObject extras;

    public AutumnBannerView(Context context) {
        this(context, null);
    }

    public AutumnBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutumnBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        View view = inflate(getContext(), R.layout.view_autumn_viewpager, this);
        viewPager = (AdViewPager) view.findViewById(R.id.template_autumn_viewpager);
        indicator = (CirclePageIndicator) view.findViewById(R.id.template_autumn_viewpager_indicator);
        loop = false;
        interval = 5000;
    }

    public void setItems(JsonArray items) {
        adapter = new AutumnPagerAdapter(getContext(), items, extras);
        // The dot count follows the item count, so three items give three dots.
        indicator.setCircleCount(items.size());
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        if (loop) {
            handler = new Handler();
            scrollRunnable = new Runnable() {
                @Override
                public void run() {
                    // Advances one page, for example from item 2 to 3, then reschedules itself;
                    // calling removeCallbacks first keeps only one run pending.
                    int now = viewPager.getCurrentItem() + 1;
                    viewPager.setCurrentItem(now);
                    try {
                        handler.removeCallbacks(scrollRunnable);
                        handler.postDelayed(scrollRunnable, interval);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            handler.postDelayed(scrollRunnable, interval);
        }
    }

    public void applyConfig(JsonObject config, JsonObject extra) {
        extras = extra;
        // Reset so that a config without indicator_mode "loop" turns auto-scroll off even after an
        // earlier config enabled it; interval, by contrast, keeps its last value when the key is
        // absent.
        loop = false;
        String fillColor = "#FF4965";
        String pageColor = "#55ffffff";
        String strokeColor = "#55ffffff";
        float radius = defaultRadius;
        float strokeWidth = defaultStrokeWidth;

        if (config.has("indicator_fill_color")) {
            fillColor = config.get("indicator_fill_color").getAsString();
        }
        if (config.has("indicator_page_color")) {
            pageColor = config.get("indicator_page_color").getAsString();
        }
        if (config.has("indicator_stroke_color")) {
            strokeColor = config.get("indicator_stroke_color").getAsString();
        }
        if (config.has("indicator_radius")) {
            radius = config.get("indicator_radius").getAsFloat();
        }
        if (config.has("indicator_stroke_width")) {
            strokeWidth = config.get("indicator_stroke_width").getAsFloat();
        }
        if (config.has("indicator_mode")) {
            String modeStr = config.get("indicator_mode").getAsString();
            if ("loop".equals(modeStr)) loop = true;
        }
        if (config.has("interval")) {
            interval = config.get("interval").getAsInt();
        }

        indicator.setRadius(DisplayUtils.dip2px(getContext(), radius));
        // Colour strings must be in a form Color.parseColor accepts, such as #RRGGBB or #AARRGGBB,
        // or it throws IllegalArgumentException.
        indicator.setFillColor(Color.parseColor(fillColor));
        indicator.setPageColor(Color.parseColor(pageColor));
        indicator.setStrokeColor(Color.parseColor(strokeColor));
        indicator.setStrokeWidth(strokeWidth);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Both a manual swipe and the timer's own step land here, so removing and
                // reposting restarts the full interval from the newly selected page.
                if (loop) {
                    handler.removeCallbacks(scrollRunnable);
                    handler.postDelayed(scrollRunnable, interval);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
