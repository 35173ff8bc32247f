/*
 * Hosts three tabs in a ViewPager with a tab strip; the router annotation maps six paths to this
 * screen. On creation the tab is chosen from the router_target extra, and getRouter reports the
 * path of whichever tab is current. Tab 0 is built directly, with the mid extra passed on, while
 * tabs 1 and 2 come from ActionRouter actions. Each page change logs an analytics event and
 * switches useMyOwnGesture on only for the first tab.
 */
package com.valsaro.minebex.martshow.tomorrow;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.martshow.util.MartShowUtils;
import com.valsaro.minebex.martshow.channel.LastCrazyFragment;
import com.valsaro.minebex.utils.DisplayUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

@PageAnalyse
@Router(bundleName = "MartShow", value = {
        "bb/martshow/tomorrow", "martshow_tomorrow",
        "bb/martshow/oversea_tomorrow", "oversea_tomorrow",
        "bb/martshow/tuan_tomorrow", "tuan_tomorrow"})
@Deprecated
public class TomorrowActivity extends BaseActivity {

    private ViewPager mViewPager;
    private PagerSlidingTabStrip mTabStrip;
    private TomorrowPagerAdapter mPagerAdapter;
    private int mCurrentPosition = 0;
    // Indexed by page position to label the tab-click analytics event; getPageTitle supplies the
    // shown titles separately.
    private String mTabTitles[] = {"品牌特卖", "限量购", "全球购"};

    ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            // The flag is on only for position 0, which matches the value set in onCreate, where
            // the pager starts.
            useMyOwnGesture = (i == 0);
            MobclickAgent.onEvent(TomorrowActivity.this, "kTomorrowTabsClicks", mTabTitles[i]);
            mCurrentPosition = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martshow_activity_tomorrow);
        useMyOwnGesture = true;
        String title = getIntent().getStringExtra("title");
        if (mActionBar != null) {
            // An empty or missing title extra falls back to the built-in title.
            mActionBar.setTitle(TextUtils.isEmpty(title) ? "下期预告" : title);
        }
        setupViews();
        selectInitialPage();
    }

    // A target that matches none of the six paths leaves the pager on tab 0, its default position.
    private void selectInitialPage() {
        Bundle args = getIntent().getExtras();
        String target = null;
        if (args != null) {
            target = args.getString("router_target", "");
        }
        if (target != null) {
            if (TextUtils.equals("martshow_tomorrow", target) || TextUtils.equals("bb/martshow/tomorrow", target)) {
                mViewPager.setCurrentItem(0);
            } else if (TextUtils.equals("oversea_tomorrow", target) || TextUtils.equals("bb/martshow/oversea_tomorrow", target)) {
                mViewPager.setCurrentItem(1);
            } else if (TextUtils.equals("tuan_tomorrow", target) || TextUtils.equals("bb/martshow/tuan_tomorrow", target)) {
                mViewPager.setCurrentItem(2);
            }
        }
    }


    private void setupViews() {
        mViewPager = (ViewPager) findViewById(R.id.vp_tomorrow);
        mPagerAdapter = new TomorrowPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_indicator);
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
        mTabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
        mTabStrip.setTypeface(DisplayUtils.getTypeface(getResources()), 0);
        mTabStrip.setOnPageChangeListener(mPageChangeListener);
        mTabStrip.setShouldExpand(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class TomorrowPagerAdapter extends FragmentPagerAdapter {

        public TomorrowPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Reuses a fragment the FragmentManager already holds under the tag built from the
            // pager id and position, so a restored activity does not create a second copy.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(MartShowUtils.makeFragmentTag(R.id.vp_tomorrow, i));
            if (fragment == null) {
                fragment = createFragment(i);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "品牌特卖" : (position == 1 ? "全球购" : "限量秒杀");
        }

        @Override
        public int getCount() {
            // Fixed at three to match the three branches of createFragment and of getRouter.
            return 3;
        }

        private Fragment createFragment(int position) {
            Fragment fragment = null;
            if (position == 0) {
                Bundle args = new Bundle();
                // Passes the mid extra to the first tab, with 0 when the intent lacks it.
                args.putInt("mid", getIntent().getIntExtra("mid", 0));
                fragment = new LastCrazyFragment();
                fragment.setArguments(args);
            } else if (position == 1) {
                // Positions 1 and 2 come from ActionRouter actions and are cast, so each action must
                // return a Fragment.
                fragment = (Fragment) ActionRouter.executeAction("beibeiaction://minebex/oversea_tomorrow_fragment");
            } else {
                fragment = (Fragment) ActionRouter.executeAction("beibeiaction://minebex/tuan_tomorrow_fragment");
            }
            return fragment;
        }
    }

    @Override
    public String getRouter(List<String> paths, int position) {
        // Maps the current tab to its router path, and falls back to the base implementation for
        // any other position.
        if (mViewPager.getCurrentItem() == 0) {
            return "bb/martshow/tomorrow";
        } else if (mViewPager.getCurrentItem() == 1) {
            return "bb/martshow/oversea_tomorrow";
        } else if (mViewPager.getCurrentItem() == 2) {
            return "bb/martshow/tuan_tomorrow";
        }
        return super.getRouter(paths, position);
    }
}
