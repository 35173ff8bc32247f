/*
 * Three-tab after-sale pager. Titles come from string resources through the kept activity, and
 * each tab builds a manager fragment set to one refund status.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valsaro.minebex.R;
import com.valsaro.minebex.module.c2c.fragment.C2CAfterSaleManagerFragment;

/**
 * Tabs of the seller's after-sale screen: all (refund status 3), returns (1) and refunds (2).
 */
class RefundPagerAdapter extends FragmentPagerAdapter {

    private final Activity activity;

    RefundPagerAdapter(Activity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position above 1 falls through to the refund title, which fits getCount of 3.
        if (position == 0) {
            return activity.getString(R.string.c2c_after_sale_all);
        } else if (position == 1) {
            return activity.getString(R.string.c2c_after_sale_return);
        }
        return activity.getString(R.string.c2c_after_sale_refund);
    }

    @Override
    public Fragment getItem(int position) {
        C2CAfterSaleManagerFragment fragment = new C2CAfterSaleManagerFragment();
        // Only position 0 is remapped, to status 3; positions 1 and 2 pass through unchanged, e.g.
        // tab 2 gives status 2.
        fragment.setRefundStatus(position == 0 ? 3 : position);
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
