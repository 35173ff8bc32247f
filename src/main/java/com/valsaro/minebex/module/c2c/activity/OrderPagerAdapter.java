package com.valsaro.minebex.module.c2c.activity;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valsaro.minebex.module.c2c.fragment.C2CAllOrderFragment;

/**
 * Tabs of the seller's order management screen: all (order status 100), waiting for payment (1),
 * waiting for shipping (2), waiting for receipt (3) and finished (4).
 */
class OrderPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"全部", "待付款", "待发货", "待收货", "已完成"};

    OrderPagerAdapter(Activity activity, FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public Fragment getItem(int position) {
        return C2CAllOrderFragment.newInstance(position == 0 ? 100 : position);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }
}
