/*
 * Shows after-sale orders in three swipeable tabs, each backed by a C2CAfterSaleManagerFragment
 * set to a different status. The adapter reuses fragments the FragmentManager already holds before
 * creating new ones. The page listener lets the activity's own swipe gesture work only while the
 * first tab is showing.
 */
package com.valsaro.minebex.c2c.activity;

import com.valsaro.minebex.utils.ToastUtils;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.fragment.C2CAfterSaleManagerFragment;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.FontUtils;

/**
 * 售后管理
 */
@Router(value = "bb/c2c/after_sale", bundleName = "C2C", isPublic = true)
public class C2CSellerRefundManagerActivity extends BaseSwipeBackActivity {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabIndicator;
    private RefundPagerAdapter pagerAdapter;
    /**
     * Updated on every page change but not read anywhere else in this class.
     */
    private int currentPage = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_after_sale_manager);
        if (mActionBar != null) {
            mActionBar.setTitle(R.string.c2c_after_sale_manager);
        }
        viewPager = (ViewPager) findViewById(R.id.vp_refund_namager);
        pagerAdapter = new RefundPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator = (PagerSlidingTabStrip) findViewById(R.id.tab_indicator);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
        tabIndicator.setTextColor(getResources().getColor(R.color.text_main_33));
        tabIndicator.setTypeface(FontUtils.getFontTypeFace(getResources()), Typeface.NORMAL);
        tabIndicator.setOnPageChangeListener(pageChangeListener);
        tabIndicator.setShouldExpand(true);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int index) {
            // 仅在第一页时使用自身的手势处理
            useMyOwnGesture = index == 0;
            currentPage = index;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private class RefundPagerAdapter extends FragmentPagerAdapter {

        public RefundPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getString(R.string.c2c_after_sale_all);
            } else if (position == 1) {
                return getString(R.string.c2c_after_sale_return);
            } else {
                return getString(R.string.c2c_after_sale_refund);
            }
        }

        /**
         * Position 0 maps to status 3 and positions 1 and 2 use their own index. For example, the
         * return tab at position 1 gets status 1 and the refund tab at position 2 gets status 2.
         */
        private Fragment createFragment(int position) {
            Fragment fragment = null;
            fragment = new C2CAfterSaleManagerFragment();
            if (position == 0) {
                ((C2CAfterSaleManagerFragment) fragment).setStatus(3);
            } else {
                ((C2CAfterSaleManagerFragment) fragment).setStatus(position);
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            // 先尝试直接复用已有Fragment
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(ToastUtils.makeFragmentName(R.id.vp_refund_namager, position));
            if (fragment == null) {
                fragment = createFragment(position);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must stay in step with getPageTitle and createFragment, which handle positions 0 and
            // 1 and treat every other position as the refund tab.
            return 3;
        }
    }
}
