/*
 * Feeds a pager with one BigStickerPagerFragment per StickerSort, titled by its sortName and
 * created from its sortId. getItem first asks the FragmentManager for a fragment under the tag
 * that ToastUtils.makeFragmentName builds from R.id.vertical_view_pager and the index. It creates
 * a new fragment only when none is found.
 */
package com.valsaro.minebex.c2c.filtershow.adapter;

import com.valsaro.minebex.utils.ToastUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.filtershow.fragment.BigStickerPagerFragment;
import com.valsaro.minebex.c2c.filtershow.model.StickerSort;
import com.valsaro.minebex.utils.CommonUtils;

import java.util.List;

public class StickerPagerAdapter extends AnalyseFragmentPagerAdapter {
    private List<StickerSort> pages;
    private FragmentManager fragmentManager;

    public StickerPagerAdapter(FragmentManager fm, List<StickerSort> titles) {
        super(fm);
        pages = titles;
        fragmentManager = fm;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).sortName;
    }

    @Override
    public Fragment getItem(int index) {
        // 优先复用已存在的 fragment
        String tag = ToastUtils.makeFragmentName(R.id.vertical_view_pager, index);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // When a fragment is already registered under that tag it is returned as is, so its
        // arguments are not rebuilt from pages.
        if (fragment == null) {
            fragment = BigStickerPagerFragment.newInstance(pages.get(index).sortId, getPageTitle(index));
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

}
