/*
 * Feeds a three-tab ViewPager with CashCouponFragment pages. Each page gets its position as the
 * fragmenttype argument, and the tabs are titled by position.
 */
package com.valsaro.minebex.module.wallet;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * 现金券三个标签页：未使用、已使用、已过期；页号即 CashCouponFragment 读取的 fragmenttype
 */
class CashCouponPagerAdapter extends FragmentPagerAdapter {

    private final CashCouponActivity activity;

    CashCouponPagerAdapter(CashCouponActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Reuses the fragment the manager already holds for this pager position.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(
                ToastUtils.makeFragmentName(R.id.vp_coupon, position));
        // A fragment is created only when the manager does not hold one yet, so its arguments are
        // set once, when it is made.
        if (fragment == null) {
            fragment = new CashCouponFragment();
            Bundle args = new Bundle();
            args.putInt("fragmenttype", position);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position past 1 falls to the last title. getCount keeps positions within 0 to 2.
        if (position == 0) {
            return "未使用";
        } else if (position == 1) {
            return "已使用";
        } else {
            return "已过期";
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
