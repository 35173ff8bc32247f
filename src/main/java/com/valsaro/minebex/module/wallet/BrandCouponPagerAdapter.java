/*
 * Feeds a three-tab ViewPager with BrandCouponFrament pages. Each page gets its position as the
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
 * 品牌特权三个标签页：未使用、已使用、已过期；页号即 BrandCouponFrament 读取的 fragmenttype
 */
class BrandCouponPagerAdapter extends FragmentPagerAdapter {

    private final BrandCouponActivity activity;

    BrandCouponPagerAdapter(BrandCouponActivity activity, FragmentManager fm) {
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
            fragment = new BrandCouponFrament();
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
