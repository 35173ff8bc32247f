/*
 * Supplies one tab page per AlbumTag: the tag named 推荐 gets the recommendation page, every other
 * tag gets an album list for its id, and the tag name is the tab title.
 */
package com.valsaro.android.audio.adapter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valsaro.android.audio.fragment.AlbumListFragment;
import com.valsaro.android.audio.fragment.AlbumListRecFragment;
import com.valsaro.android.audio.model.AlbumTag;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlbumPageAdapter extends AnalyseFragmentPagerAdapter {

    public List<AlbumTag> albumTags;

    public AlbumPageAdapter(FragmentManager fm, List<AlbumTag> list) {
        super(fm);
        albumTags = list;
        // A null list becomes an empty one, so getCount returns 0 and the pager shows no pages.
        if(albumTags == null) albumTags = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        // The match is on the display name, not the id; a tag with any other name falls through to
        // AlbumListFragment.
        if(TextUtils.equals("推荐", albumTags.get(position).mName)){
            return AlbumListRecFragment.newInstance();
        }
        return AlbumListFragment.newInstance(albumTags.get(position).mId);
    }

    @Override
    public int getCount() {
        return albumTags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return albumTags.get(position).mName;
    }
}
