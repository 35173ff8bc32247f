/*
 * Shows a two-tab pager screen. It sets the action-bar title from the "title" extra, or from a
 * string resource when that extra is empty, then fills the two tab titles and connects a
 * ViewPager, its fragment adapter and a tab strip. The adapter takes its page count from
 * tabTitles, so loadTabTitles has to run before initViews installs the adapter. Page 0 holds the
 * online fragment and the other page holds the tomorrow fragment. Selecting a page switches the
 * inherited useMyOwnGesture flag so that only the first tab keeps it on.
 */
package com.valsaro.minebex.martshow.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.fragment.BigBrandOnlineFragment;
import com.valsaro.minebex.martshow.fragment.BigBrandTomorrowFragment;
import com.valsaro.minebex.martshow.util.MartShowUtils;
import com.valsaro.minebex.utils.DisplayUtils;

@PageTrack
@Router(bundleName = "MartShow", value = { "bb/martshow/top_brand", "top_brand" })
public class BigBrandActivity extends BaseActivity {

    // Written by pageChangeListener on every page selection; it starts at 0 to match the page the
    // pager shows first.
    private int currentPosition = 0;// 当前所在的页面

    private ViewPager viewPager;// 页面内容容器

    private BigBrandPagerAdapter pagerAdapter;

    private PagerSlidingTabStrip tabStrip;// 导航指示器

    // Exactly two slots; its length is the page count the adapter reports, and entry i is the
    // label of page i.
    private String[] tabTitles = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martshow_activity_big_brand);

        String title = getIntent().getStringExtra("title");
        // Set to true up front because page 0 is showing; onPageSelected keeps it in step after
        // that.
        useMyOwnGesture = true;
        if (mActionBar != null) {
            title = TextUtils.isEmpty(title) ? getString(R.string.big_brand_title) : title;
            mActionBar.setTitle(title);
        }

        // 初始化导航
        loadTabTitles();

        // 初始化页面
        initViews();
    }

    /**
     * 初始化导航内容
     */
    private void loadTabTitles() {
        tabTitles[0] = getString(R.string.big_brand_tab_online);
        tabTitles[1] = getString(R.string.big_brand_tab_grab);
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_big_brand);
        pagerAdapter = new BigBrandPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_indicator);
        // Has to come after viewPager.setAdapter, because the strip builds its tabs from the
        // adapter's count and page titles.
        tabStrip.setViewPager(viewPager);
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red));// 选中的tab文字颜色
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
        tabStrip.setTypeface(DisplayUtils.getTypeface(getResources()), 0);
        // Attached to the strip and not to the pager, because the strip registers itself as the
        // pager's listener and forwards page events to this delegate.
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setShouldExpand(true);
    }

    private class BigBrandPagerAdapter extends FragmentPagerAdapter {

        private BigBrandPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Looks first for a fragment the FragmentManager already holds under the tag
            // MartShowUtils.makeFragmentName builds from the pager id and position, so an existing
            // fragment is reused instead of a second copy being created.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                    MartShowUtils.makeFragmentName(R.id.vp_big_brand, position));
            return fragment == null ? createFragment(position) : fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        private Fragment createFragment(int position) {
            // Position 0 gets the online fragment and any other position the tomorrow fragment;
            // with two titles that other position is 1.
            return position == 0 ? new BigBrandOnlineFragment() : new BigBrandTomorrowFragment();
        }
    }

    // Initialised when the activity is constructed, so it is already non-null when initViews hands
    // it to the tab strip.
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // 仅第一个tab使用自身手势
            useMyOwnGesture = (position == 0);
            currentPosition = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
}
