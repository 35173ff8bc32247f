/*
 * Two-tab pager for the seller's income detail. Position 0 is titled and built as the trade list;
 * any other position becomes the refund list, and getCount fixes the count at two.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valsaro.minebex.module.c2c.fragment.C2CSellerBalanceFeeFragment;
import com.valsaro.minebex.module.c2c.fragment.C2CSellerBalanceRefundFragment;

/**
 * Tabs of the seller's income detail: trades first, then refunds.
 */
class BalancePagerAdapter extends FragmentPagerAdapter {

    BalancePagerAdapter(Activity activity, FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "交易" : "退款";
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built each call; FragmentPagerAdapter asks only when the manager holds
        // none for that position.
        return position == 0 ? new C2CSellerBalanceFeeFragment() : new C2CSellerBalanceRefundFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
