/*
 * Supplies three filter pages to a pager through AnalyseFragmentPagerAdapter. The page count and
 * titles come from titles, and getItem builds a fresh fragment for each position.
 */
package com.valsaro.minebex.module.search.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.module.search.fragment.AgeCategoryFragment;
import com.valsaro.minebex.module.search.fragment.BrandsSelectFragment;
import com.valsaro.minebex.module.search.fragment.ClassifySelectFragment;

/**
 * Pages of FilterHomeActivity, in the order of its radio buttons: category, brand, age. Each page
 * gets the activity's intent extras as arguments.
 */
public class FilterPagerAdapter extends AnalyseFragmentPagerAdapter {
    /**
     * Its length is the page count, so a new page needs a title here and a case in getItem.
     */
    private final String[] titles = {"分类", "品牌", "年龄"};
    private final FilterHomeActivity activity;

    public FilterPagerAdapter(FilterHomeActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new ClassifySelectFragment();
                break;
            case 1:
                fragment = new BrandsSelectFragment();
                break;
            // Any position other than 0 or 1 falls through to the age page; with three titles,
            // only position 2 reaches it.
            default:
                fragment = new AgeCategoryFragment();
                break;
        }
        // All three pages receive the same extras Bundle from the activity's intent, which is null
        // when the intent carries no extras.
        fragment.setArguments(activity.getIntent().getExtras());
        return fragment;
    }
}
