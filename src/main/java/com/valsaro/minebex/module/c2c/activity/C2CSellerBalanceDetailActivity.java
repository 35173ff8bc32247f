/*
 * Hosts a tabbed pager of balance detail pages, with the page adapter built against the support
 * fragment manager and the tab strip bound to the pager. The strip forwards page changes to
 * pageChangeListener, which allows swipe-back only on the first tab and records the selected
 * index.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.utils.DisplayUtils;

/**
 * 账户明细
 */
public class C2CSellerBalanceDetailActivity extends BaseActivity {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private BalancePagerAdapter pagerAdapter;

    int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_after_sale_manager);

        if (mActionBar != null) {
            mActionBar.setTitle("我的收入");
        }
        viewPager = (ViewPager)findViewById(R.id.vp_refund_namager);
        pagerAdapter = new BalancePagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip = (PagerSlidingTabStrip)findViewById(R.id.tab_indicator);
        // The strip must be bound to the pager after the adapter is set, because it builds its
        // tabs from that adapter.
        tabStrip.setViewPager(viewPager);

        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
        tabStrip.setTypeface(DisplayUtils.getTypeface(getResources()), Color.TRANSPARENT);
        // The listener is set on the strip, not on the pager, because the strip receives the
        // pager's page events once it is bound.
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setShouldExpand(true);
    }

    // 滑动pager时候的监听函数
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Swipe back is only allowed while the tab at position 0 is selected.
            swipeBackEnabled = position == 0;
            // currentPage starts at 0 to match the initially selected first tab.
            currentPage = position;
        }


        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
    };

}
