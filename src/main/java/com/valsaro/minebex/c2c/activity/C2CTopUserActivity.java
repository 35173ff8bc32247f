/*
 * Shows a ranking screen with three tabs, each a C2CTopUserFragment told which ranking to show
 * through a "tab_type" argument. onCreate sets the action bar title if an action bar exists, then
 * binds a ViewPagerAnalyzer to TopUserPagerAdapter and the tab strip to that pager.
 */
package com.valsaro.minebex.c2c.activity;

import android.graphics.Typeface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.fragment.C2CTopUserFragment;

/**
 * 排行榜页面
 */
@PageTrack(pageName = "\u5708\u513f\u6392\u884c\u699c\u9875")
public class C2CTopUserActivity extends BaseSwipeBackActivity {
    private PagerSlidingTabStrip tabStrip;
    private ViewPagerAnalyzer viewPager;
    private TopUserPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_top_user);
        // mActionBar comes from the base activity and is checked for null, so the title is set
        // only when an action bar exists.
        if (mActionBar != null)
            mActionBar.setTitle("");
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPagerAnalyzer) findViewById(R.id.tab_viewpager);
        pagerAdapter = new TopUserPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Bound after setAdapter, because the strip takes its titles and tab count from the
        // pager's adapter.
        tabStrip.setViewPager(viewPager);
        tabStrip.setTypeface(Typeface.DEFAULT, 0);
    }

    static final class TopUserPagerAdapter extends AnalyseFragmentPagerAdapter {
        /**
         * tab_type values sent to the fragments: page index 0, 1 and 2 maps to 1, 2 and 3.
         */
        private static int tabTypeFirst = 1;
        private static int tabTypeSecond = 2;
        private static int tabTypeThird = 3;

        /**
         * Its length fixes the page count at three, and each entry titles the tab at the same
         * index.
         */
        private String[] titles = {"", "", ""};

        public TopUserPagerAdapter(FragmentManager fm) {
            super(fm);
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
            Fragment f = new C2CTopUserFragment();
            Bundle bundle = new Bundle();
            // A position outside 0 to 2 falls to default, which leaves the bundle without a
            // tab_type.
            switch (position) {
                case 0:
                    bundle.putInt("tab_type", tabTypeFirst);
                    break;
                case 1:
                    bundle.putInt("tab_type", tabTypeSecond);
                    break;
                case 2:
                    bundle.putInt("tab_type", tabTypeThird);
                    break;
                default:
                    break;
            }
            f.setArguments(bundle);
            return f;
        }
    }
}
