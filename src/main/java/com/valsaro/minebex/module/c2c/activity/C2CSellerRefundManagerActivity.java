/*
 * Shows the seller's after-sale management screen as a set of swipeable pages with a tab strip
 * above them. onCreate builds the pager from RefundPagerAdapter, binds the tab strip to it, and
 * styles the tabs with a red selected colour and the app typeface. A page-change listener keeps
 * currentPage in step with the visible page and switches the base activity's swipe-back gesture on
 * or off.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.utils.DisplayUtils;

/**
 * 卖家售后管理
 */
public class C2CSellerRefundManagerActivity extends BaseActivity {

    private ViewPager viewPager;
    private RefundPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabIndicator;
    /**
     * Index of the page the pager currently shows, starting at 0 and updated only from
     * onPageSelected.
     */
    int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_after_sale_manager);
        if (mActionBar != null) {
            mActionBar.setTitle(com.valsaro.minebex.R.string.after_sale_manager);
        }

        viewPager = (ViewPager) findViewById(R.id.vp_refund_namager);
        // The adapter gets the support fragment manager, so each tab's page is a fragment that the
        // pager adds and removes.
        pagerAdapter = new RefundPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabIndicator = (PagerSlidingTabStrip) findViewById(R.id.tab_indicator);
        // The strip has to be bound to the pager before it is styled, because binding is what
        // creates one tab per adapter page.
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
        tabIndicator.setTextColor(getResources().getColor(R.color.text_main_33));
        tabIndicator.setTypeface(DisplayUtils.getTypeface(getResources()), 0);
        // The listener goes on the strip rather than on the pager: binding the strip takes over
        // the pager's listener slot, and the strip passes page events on to this delegate.
        tabIndicator.setOnPageChangeListener(pageChangeListener);

        // Tabs stretch to share the strip's full width instead of sizing to their text.
        tabIndicator.setShouldExpand(true);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            // swipe back is only allowed on the first tab
            swipeBackEnabled = i == 0;
            currentPage = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
}
