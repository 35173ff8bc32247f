/*
 * Supplies the tag pages for AlbumHomeActivity, one page per AlbumTag, titled with the tag's name.
 * The tag named "推荐" gets the recommendation fragment; any other tag gets an AlbumListFragment
 * built from its id.
 */
package com.valsaro.android.audio.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;

import com.valsaro.android.audio.fragment.AlbumListFragment;
import com.valsaro.android.audio.fragment.AlbumListRecFragment;
import com.valsaro.android.audio.model.AlbumTag;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑分类的专辑tag adapter
 */
public class AlbumTagPagerAdapter extends AnalyseFragmentPagerAdapter {

    private List<AlbumTag> tags;

    public AlbumTagPagerAdapter(FragmentManager fm, List<AlbumTag> data) {
        super(fm);
        this.tags = data;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        if (tags == null) {
            tags = new ArrayList<>();
        }
    }

    /**
     * Returns the held list itself; AlbumHomeActivity searches it by id to choose a page.
     */
    public List<AlbumTag> getTags() {
        return tags;
    }

    @Override
    public Fragment getItem(int position) {
        if (TextUtils.equals("推荐", tags.get(position).mName)) {
            return AlbumListRecFragment.newInstance();
        }
        return AlbumListFragment.newInstance(tags.get(position).mId);
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tags.get(position).mName;
    }
}
