/*
 * Hosts the order-management screen as a tab strip over a ViewPager whose pages come from
 * OrderPagerAdapter. The page listener stores the selected index, sets the inherited
 * useMyOwnGesture flag only for the first page and rebuilds the options menu on each page change.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.utils.DisplayUtils;

public class C2COrderManageActivity extends BaseSwipeBackActivity {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private OrderPagerAdapter pagerAdapter;

    int pageIndex = 0;
    public int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_order_manage);
        // Starts true to match page 0, the page shown first; onPageSelected keeps it in sync after
        // that.
        useMyOwnGesture = true;
        initViews();
    }

    public void initViews() {

        if (mActionBar != null) {
            mActionBar.setTitle("订单管理");
        }
        viewPager = (ViewPager) findViewById(R.id.vp_collection);
        pagerAdapter = new OrderPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_indicator);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red_ff4965));
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
        tabStrip.setTypeface(DisplayUtils.getTabTypeface(getResources()), 0);
        // Registered on the tab strip rather than the pager, because the strip takes the pager's
        // listener in setViewPager and passes page events on.
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setShouldExpand(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            useMyOwnGesture = position == 0 ? true : false;
            pageIndex = position;
            // Asks for the options menu to be rebuilt, so menu code can depend on the new
            // pageIndex.
            invalidateOptionsMenu();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    };
}
