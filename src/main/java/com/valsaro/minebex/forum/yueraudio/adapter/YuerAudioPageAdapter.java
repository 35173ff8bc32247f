/*
 * Feeds a tabbed pager with one audio list fragment per age entry in pageItems, and tabs are
 * titled by the entry name. Callers fill the public fields before pages are requested, because
 * getItem reads them when it builds each fragment. Each tab also supplies its icon and a fixed
 * 30dp padding through getTabInfo.
 */
package com.valsaro.minebex.forum.yueraudio.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.forum.widget.PictureTextTabLayout;
import com.valsaro.minebex.forum.widget.TextRange;
import com.valsaro.minebex.forum.yueraudio.fragment.YuerAudioFragment;
import com.valsaro.minebex.forum.yueraudio.model.YuerAudioAgeItem;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.ArrayList;

public class YuerAudioPageAdapter extends AnalyseFragmentPagerAdapter implements PictureTextTabLayout.TabInfoProvider {

    /**
     * This audio id is given only to the fragment at selectedPosition; every other page gets 0.
     */
    public int audioId;
    public int selectedPosition;
    public YuerAudioFragment.PlaybackListener playbackListener;
    public ArrayList<YuerAudioAgeItem> pageItems = new ArrayList<>(0);

    private int tabPadding = AppUtils3.dpToPx(30.0F);

    public YuerAudioPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        // For example, with selectedPosition 2 and audioId 57, page 2 is created with 57 and pages
        // 0, 1 and 3 with 0.
        YuerAudioFragment fragment = YuerAudioFragment.newInstance(pageItems.get(i).key, selectedPosition == i ? audioId : 0);
        // The listener is set as a field after creation rather than through the arguments bundle,
        // so every page shares the adapter's listener.
        fragment.playbackListener = this.playbackListener;
        return fragment;
    }

    @Override
    public int getCount() {
        return pageItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When the list is empty, the title is an empty string instead of an index into the list.
        if (pageItems.isEmpty()) {
            return "";
        } else {
            return pageItems.get(position).name;
        }
    }

    @Override
    public final TextRange getTabInfo(int position) {
        TextRange textRange = new TextRange();
        // The same dp-derived value fills both startIndex and endIndex, which gives each tab
        // symmetric padding around its icon label.
        textRange.startIndex = tabPadding;
        textRange.endIndex = tabPadding;
        textRange.label = pageItems.get(position).icon;
        return textRange;
    }
}
