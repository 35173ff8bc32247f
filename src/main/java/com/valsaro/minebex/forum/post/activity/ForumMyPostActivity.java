/*
 * Shows the user's own posts or replies in three swipeable tabs. onCreate first fixes type from
 * the launch intent, then sets the matching title and builds the pager. The inner adapter reads
 * type from the enclosing activity each time it creates a fragment, so type must be set before the
 * pager is attached.
 */
package com.valsaro.minebex.forum.post.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumSwipeBackActivity;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.yuerbao.fragment.ForumCommentsFragment;
import com.valsaro.minebex.forum.yuerbao.fragment.ForumPostsFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

@Router(bundleName = "Forum", value = {"bb/forum/my_posts", "bb/forum/my_commented_posts"}, login = true)
@PageTrack("我发布/回复的帖子")
public class ForumMyPostActivity extends ForumSwipeBackActivity {

    private int type;
    private ViewPagerAnalyzer viewPager;
    private SmartTabLayout tabLayout;
    private PostPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_post);

        Bundle bundle = getIntent().getExtras();
        String targetAction = null;
        if (bundle != null) {
            targetAction = bundle.getString("router_target", "");
        }
        if (!TextUtils.isEmpty(targetAction)) {
            // The route my_posts gives 0 (published), and any other non-empty router target gives
            // 1 (replied). Without a target, the int extra key_type_posts decides, defaulting to
            // 0.
            type = TextUtils.equals(targetAction, "bb/forum/my_posts") ? 0 : 1;
        } else {
            type = getIntent().getIntExtra("key_type_posts", 0);
        }

        String titleName = "";
        // Any other type leaves the title empty.
        switch (type) {
            case 0:
                titleName = "我发布的";
                break;
            case 1:
                titleName = "我回复的";
                break;
        }
        setCenterTitle(titleName);

        tabLayout = (SmartTabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPagerAnalyzer) findViewById(R.id.tab_viewpager);
        pagerAdapter = new PostPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        mToolBar.setBackgroundResource(R.color.white);
    }


    final class PostPagerAdapter extends AnalyseFragmentPagerAdapter {
        private String[] titles = new String[]{"帖子", "经验", "食谱"};
        private ForumMyPostActivity activity;

        public PostPagerAdapter(FragmentManager fm) {
            super(fm);
            activity = ForumMyPostActivity.this;
        }

        @Override
        public Fragment getItem(int position) {
            if (activity.type == 0) { // 我发布的
                // Fragments receive a 1-based tab index: 帖子 is 1, 经验 is 2, 食谱 is 3.
                return ForumPostsFragment.newInstance(position + 1);
            } else if (activity.type == 1) { // 我回复的
                return ForumCommentsFragment.newInstance(position + 1);
            }
            return null;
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
