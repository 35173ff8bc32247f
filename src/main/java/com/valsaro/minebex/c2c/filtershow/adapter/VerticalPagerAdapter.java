/*
 * Supplies one BigStickerPagerFragment per sticker category to a pager, titled with the category
 * name. getItem first looks for a fragment already registered under the tag that
 * AppUtils3.makeSwitcherTag builds from the vertical_view_pager id and the position. It builds a
 * new fragment, from the category's sortId and title, only when none is found.
 */
package com.valsaro.minebex.c2c.filtershow.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.filtershow.fragment.BigStickerPagerFragment;
import com.valsaro.minebex.c2c.filtershow.model.StickerSort;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.List;

public class VerticalPagerAdapter extends AnalyseFragmentPagerAdapter {
    private FragmentManager fragmentManager;
    private List<StickerSort> items;

    public VerticalPagerAdapter(FragmentManager fm, List<StickerSort> items) {
        super(fm);
        this.items = items;
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        // Reusing a fragment found under this tag avoids creating a second instance for a page the
        // manager already holds.
        String defaultTag = AppUtils3.makeSwitcherTag(R.id.vertical_view_pager, (long) position);
        Fragment fragment = fragmentManager.findFragmentByTag(defaultTag);
        if (fragment == null) {
            StickerSort item = items.get(position);
            fragment = BigStickerPagerFragment.newInstance(item.sortId, getPageTitle(position));
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).sortName;
    }
}
