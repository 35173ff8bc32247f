/*
 * Shows either the user's own posts or their own replies, chosen once at launch, as three tabs.
 * readTabType runs before the title and the tabs are built, so both see the same tabType. A value
 * of 0 gives the posts title with ForumPostsFragment pages, and 1 gives the replies title with
 * ForumCommentsFragment pages. Each tab passes its 1-based index to its fragment.
 */
package com.valsaro.minebex.forum.presentation.ui.activity;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;

import com.minebex.android.bridge.activity.BridgeBaseSwipeBackActivity;
import com.minebex.android.bridge.analyse.BridgeBaseFragmentAdapter;
import com.minebex.android.bridge.analyse.BridgeViewPagerAnalyzer;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.yuerbao.fragment.ForumCommentsFragment;
import com.valsaro.minebex.forum.yuerbao.fragment.ForumPostsFragment;

/**
 * Desc: 我发布的帖子 & 我的回复
 */
@PageTrack(value = "我发布/回复的帖子")
@Router(bundleName = "Forum", value = {"bb/forum/my_posts",
    "bb/forum/my_commented_posts"}, login = true)
public class ForumMyPostActivity extends BridgeBaseSwipeBackActivity {
    private TabLayout tabLayout;
    private BridgeViewPagerAnalyzer viewPager;
    private MyPostPagerAdapter pagerAdapter;

    // 0 means posts and 1 means replies; readTabType sets it in onCreate before anything reads it.
    private int tabType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_post);
        readTabType();
        // Any tabType other than 0 or 1 (possible through the integer extra) leaves the title
        // empty.
        String activityTitle = "";
        if (tabType == 0) {
            activityTitle = "我发布的";
        } else if (tabType == 1) {
            activityTitle = "我回复的";
        }
        setCenterTitle(activityTitle);
        initTabViews();
    }

    private void initTabViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (BridgeViewPagerAnalyzer) findViewById(R.id.tab_viewpager);
        pagerAdapter = new MyPostPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private class MyPostPagerAdapter extends BridgeBaseFragmentAdapter {
        private String[] titles = new String[]{"帖子", "经验", "食谱"};

        public MyPostPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (tabType == 0) {
                // position + 1 turns the zero-based pager index into 1..3, so the first tab asks
                // its fragment for type 1 and the third for type 3.
                fragment = ForumPostsFragment.newInstance(position + 1);
            } else if (tabType == 1) {
                fragment = ForumCommentsFragment.newInstance(position + 1);
            }
            return fragment;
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

    // the router target decides the type; otherwise fall back to the intent extra
    private void readTabType() {
        // target stays null when there are no extras, and the bundle default is an empty string,
        // so both cases fall through to the key_type_posts extra, which itself defaults to 0
        // (posts).
        String target = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            target = bundle.getString(
                    "router_target", "");
        }

        if (!TextUtils.isEmpty(target)) {
            // Any non-empty target other than the my_posts route maps to 1; for example,
            // bb/forum/my_commented_posts gives tabType 1 and the replies title.
            tabType = TextUtils.equals(target, "bb/forum/my_posts") ? 0 : 1;
        } else {
            tabType = getIntent().getIntExtra("key_type_posts", 0);
        }
    }

}
