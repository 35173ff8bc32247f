/*
 * Supplies the three TomorrowActivity pages. Page 0 is a LastCrazyFragment built with the mid from
 * the starting intent. Pages 1 and 2 are created by ActionRouter from fixed action URIs and cast
 * to Fragment. getItem and getPageTitle use the same position order, and getCount must stay 3 to
 * match them.
 */
package com.valsaro.minebex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.martshow.channel.LastCrazyFragment;

/**
 * Pages of TomorrowActivity, in the order of its tab titles: brand sales, limited buys, overseas.
 */
class TomorrowPagerAdapter extends FragmentPagerAdapter {
    private final Context context;

    TomorrowPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == 0) {
            Bundle args = new Bundle();
            // mid defaults to 0 when the starting intent does not carry it.
            args.putInt("mid", context instanceof Activity ? ((Activity) context).getIntent().getIntExtra("mid", 0) : 0);
            fragment = new LastCrazyFragment();
            fragment.setArguments(args);
        } else if (position == 1) {
            // ActionRouter.executeAction's result is cast to Fragment, so the route must return a
            // Fragment or the cast throws.
            fragment = (Fragment) ActionRouter.executeAction("beibeiaction://minebex/tuan_tomorrow_fragment");
        } else {
            fragment = (Fragment) ActionRouter.executeAction("beibeiaction://minebex/oversea_tomorrow_fragment");
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 or 1 is titled as the overseas page, matching getItem's else
        // branch.
        return position == 0 ? "品牌特卖" : (position == 1 ? "限量购" : "海外购");
    }

    @Override
    public int getCount() {
        return 3;
    }
}
