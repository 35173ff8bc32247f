/*
 * Shows the results for a tag given in the launch intent as two fixed tabs, each backed by a
 * ForumLabelResultFragment that is told which tab index it serves. onCreate reads the extras
 * before initViews runs, so the title view and every fragment the adapter creates already see
 * tagName. The layout's own toolbar becomes the support action bar with its built-in title hidden,
 * and the tag name is shown in a separate text view instead.
 */
package com.valsaro.minebex.forum.presentation.ui.activity;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.widget.TextView;

import com.minebex.android.bridge.activity.BridgeBaseSwipeBackActivity;
import com.minebex.android.bridge.analyse.BridgeBaseFragmentAdapter;
import com.minebex.android.bridge.analyse.BridgeViewPagerAnalyzer;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.presentation.ui.fragment.ForumLabelResultFragment;

/**
 * Desc: 标签结果页
 */
@Router(bundleName = "Forum", value = {"bb/forum/post_tag_result"})
@PageTrack("标签结果页")
public class ForumLabelResultActivity extends BridgeBaseSwipeBackActivity {

    private Toolbar toolbar;
    private TextView titleView;
    private TabLayout tabLayout;
    private BridgeViewPagerAnalyzer viewPager;
    private LabelResultPagerAdapter pagerAdapter;
    private String tagName;
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.forum_activity_label_result);
        // tagName has to be read before initViews, because both the title and each fragment built
        // in getItem use it; without the extra it is null.
        tagName = getIntent().getStringExtra("tag_name");
        groupId = getIntent().getStringExtra("group_id");
        initViews();
    }


    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayShowTitleEnabled(false);
        }
        titleView = (TextView) findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setText(tagName);
        }

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (BridgeViewPagerAnalyzer) findViewById(R.id.tab_viewpager);
        pagerAdapter = new LabelResultPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds one tab per pager page from the adapter's getCount and
        // getPageTitle, which yields the two titled tabs defined below.
        tabLayout.setupWithViewPager(viewPager);
        // Fixed mode makes the two tabs share the bar's width rather than scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // Tab count and labels come from titles, and the raw position (0 or 1) is passed to the
    // fragment, so the fragment's meaning of each index must stay in the same order as titles.
    private class LabelResultPagerAdapter extends BridgeBaseFragmentAdapter {
        private String[] titles = new String[]{"知识", "帖子"};

        public LabelResultPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ForumLabelResultFragment.newInstance(tagName,
                    position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // There is no bounds check, so position has to stay below titles.length, which is what
            // getCount reports.
            return titles[position];
        }
    }

}
