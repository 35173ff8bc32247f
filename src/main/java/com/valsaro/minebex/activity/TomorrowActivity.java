/*
 * Shows a tabbed ViewPager of upcoming items with a PagerSlidingTabStrip. The "title" extra sets
 * the action bar, with a default if it is empty, and the "tab" extra picks the first page. Each
 * page change records an analytics event and enables swipe-back only on the first tab.
 */
package com.valsaro.minebex.activity;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.DisplayUtils;
import com.umeng.analytics.MobclickAgent;

public class TomorrowActivity extends BaseActivity {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private TomorrowPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tomorrow);
        // This default holds for the first page; pageListener switches it when the page changes.
        swipeBackEnabled = true;
        String title = getIntent().getStringExtra("title");

        if (mActionBar != null) {
            if (TextUtils.isEmpty(title)) title = "下期预告";
            mActionBar.setTitle(title);
        }

        initViews();
        applyTabIndex();
    }

    private void applyTabIndex() {
        // Defaults to page 0 when the intent has no "tab" extra.
        int tab = getIntent().getIntExtra("tab", 0);
        viewPager.setCurrentItem(tab);
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_tomorrow);
        pagerAdapter = new TomorrowPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_indicator);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
        // Style 0 is Typeface.NORMAL.
        tabStrip.setTypeface(DisplayUtils.getTypeface(getResources()),0);
        // The listener is set on the tab strip, which passes page events on from the ViewPager it
        // is bound to.
        tabStrip.setOnPageChangeListener(pageListener);

        tabStrip.setShouldExpand(true);
    }

    int currentTab = 0;
    /**
     * Entry i is sent as the event label when page i is selected, so the order must match the
     * adapter's pages.
     */
    String[] tabTitles = new String[] {"品牌特卖", "限量购", "海外购"};
    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            // Swipe-back stays on only for the first page, so on later pages a horizontal swipe
            // goes to the pager.
            swipeBackEnabled = (i == 0);

            String event = "kTomorrowTabsClicks";
            MobclickAgent.onEvent(TomorrowActivity.this, event, tabTitles[i]);
            currentTab = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
