/*
 * Hosts the user's favorites as five tabs, one per content kind, each a ForumFavoritesFragment.
 * onCreate builds the view, then wires the adapter into the pager and the pager into the tab
 * strip. The tab index plus one becomes the fragment's business type, so tab order must match the
 * type numbers that the fragment and adapter switch on.
 */
package com.valsaro.minebex.forum.favorites.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumSwipeBackActivity;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.favorites.fragment.ForumFavoritesFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * 我的收藏夹页面
 */
@Router(bundleName = "Forum", value = {"bb/forum/favorite"}, login = true)
@PageTrack(value = "社区收藏夹")
public class ForumFavoritesActivity extends ForumSwipeBackActivity {

    private SmartTabLayout tabLayout;
    private ViewPagerAnalyzer viewPager;

    private FavoritesPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is in place while the base activity initialises.
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_favorites);
        if (mToolBar != null) {
            mToolBar.setBackgroundColor(Color.WHITE);
        }
        setCenterTitle(R.string.favorites);
        tabLayout = (SmartTabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPagerAnalyzer) findViewById(R.id.tab_viewpager);
        pagerAdapter = new FavoritesPagerAdapter(getSupportFragmentManager());
        // The pager needs its adapter before setViewPager, because the tab strip builds its tabs
        // from the adapter's count and titles.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        mToolBar.setBackgroundResource(R.color.white);
    }

    final class FavoritesPagerAdapter extends AnalyseFragmentPagerAdapter {

        /**
         * Titles in tab order; the array length sets the tab count, and positions 0 to 4 map to
         * business types 1 to 5.
         */
        private String[] titles = {"帖子", "知识", "经验", "食谱", "儿歌"};

        private FavoritesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A fresh fragment is made per call with the shifted type; for example, position 3
            // (recipes) gives type 4.
            return ForumFavoritesFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }

}
