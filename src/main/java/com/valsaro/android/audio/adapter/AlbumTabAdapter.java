/*
 * Supplies one pager fragment per AlbumTag. The tag whose name is exactly "推荐" gets the
 * recommendation fragment, and any other tag gets a list fragment built from its mId. Count,
 * titles and items all read the same list, so tab positions match list indices.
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
 * adapter用于包含多个tab的分类列表
 */
public class AlbumTabAdapter extends AnalyseFragmentPagerAdapter {
    private List<AlbumTag> tags;

    public AlbumTabAdapter(FragmentManager fm, List<AlbumTag> tags) {
        super(fm);
        this.tags = tags;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (this.tags == null) {
            this.tags = new ArrayList<>();
        }
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<AlbumTag> getTags(){
        return this.tags;
    }

    @Override
    public Fragment getItem(int position) {
        // Chooses by display name, not id; a renamed tag falls through to the plain list fragment.
        if (TextUtils.equals("推荐", tags.get(position).mName)) {
            return AlbumListRecFragment.newInstance();
        } else {
            return AlbumListFragment.newInstance(tags.get(position).mId);
        }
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
