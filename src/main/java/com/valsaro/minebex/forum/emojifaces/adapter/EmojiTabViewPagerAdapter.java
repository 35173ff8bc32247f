/*
 * Supplies a fragment pager with SubEmojiFragment tabs in the order addFragment received them.
 * getItem indexes that list directly, so a position never added throws. Fragments added after the
 * pager has read getCount appear only once the pager rereads the count.
 */
package com.valsaro.minebex.forum.emojifaces.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.forum.emojifaces.SubEmojiFragment;

import java.util.ArrayList;
import java.util.List;

public class EmojiTabViewPagerAdapter extends AnalyseFragmentPagerAdapter {

    private List<SubEmojiFragment> fragments = new ArrayList<>();

    public EmojiTabViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public final void addFragment(SubEmojiFragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
