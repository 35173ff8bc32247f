/*
 * Shows a screen with two swipeable tabs, one for the chosen list and one for collocations, whose
 * order comes from the config's discover titles. onCreate fixes the order once, in tabTitles and
 * collocationFirst. The pager adapter and the intent's "index" extra both read that flag to map
 * positions to fragments. The tab strip sits in the custom top bar and follows the pager. A page
 * change hides the new-tip label and updates the inherited useMyOwnGesture flag.
 */
package com.valsaro.minebex.module.discover;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.DiscoverBestFragment;
import com.valsaro.minebex.fragment.DiscoverCollocationFragment;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.ViewUpdateCallback;

import java.util.List;

public class DiscoverActivity extends BaseSwipeBackActivity  implements ViewUpdateCallback {
    private ViewPager viewPager;
    private DiscoverPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Always two entries, and getCount returns this length, so the pager shows exactly two pages.
     */
    private String[] tabTitles = new String[2];
    public boolean collocationFirst = false;//配搭集是否在“精选”前面
    TextView newTipView;
    private int currentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.fragment_tuan);
        viewPager = (ViewPager) findViewById(R.id.vp_tuan);

        List<String> discoverTitle = ConfigManager.getInstance().getDiscoverTitle();
        String collectionString = getResources().getString(R.string.discover_collection);
        String bestString = getResources().getString(R.string.discover_chosen);
        // Only the exact config list ["collocation", "choice"] puts collocations first; null, any
        // other size or any other order falls back to chosen first.
        if (discoverTitle != null && discoverTitle.size() == 2
                && "collocation".equals(discoverTitle.get(0))
                && "choice".equals(discoverTitle.get(1))) {
            tabTitles[0] = collectionString;
            tabTitles[1] = bestString;
            collocationFirst = true;
        } else {
            tabTitles[0] = bestString;
            tabTitles[1] = collectionString;
        }
        pagerAdapter = new DiscoverPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        //设置自定义顶部栏
        SimpleTopBar topBar = (SimpleTopBar) findViewById(R.id.top_bar);
        topBar.setMiddleTextViewVisible(false);
        topBar.setMiddleTuanLayoutVisible(true);
        topBar.setLeftViewVisible(true);
        topBar.setBackgroundResource(R.color.base_act_bg);
        // Inflated with no parent, so the root gets no layout params from XML, and they are set by
        // hand before the view is added to the top bar.
        View topView = LayoutInflater.from(topBar.getContext()).inflate(R.layout.discover_top_view, null);
        tabStrip = (PagerSlidingTabStrip) topView.findViewById(R.id.discover_strip);
        topView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topBar.setMiddleCustomView(topView);
        newTipView = (TextView) topView.findViewById(R.id.tv_discover_new);

        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_66));
        getResources();
        // Style 0 is Typeface.NORMAL.
        tabStrip.setTypeface(Typeface.DEFAULT, 0);
        tabStrip.setViewPager(viewPager);
        // PagerSlidingTabStrip registers itself as the pager's listener in setViewPager and
        // forwards events to this delegate. Passing the listener to the strip instead of the pager
        // keeps the strip's own tab tracking working.
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setCanChangeBig(true);
        // item id 2 is the back button, handled in onTopBarSelected
        topBar.addLeftItem(2, R.drawable.ic_actbar_back, 0, R.drawable.mypage_btn_pressed);
        Bundle bundle = getIntent().getExtras();
        // The extra names a tab, not a position, so it is mapped through collocationFirst. For
        // example, "choice" opens page 1 when collocations come first and page 0 otherwise. A
        // missing or unknown index opens page 0.
        if(bundle!=null&&viewPager!=null){
            String index = bundle.getString("index");
            if (collocationFirst) {
                if (TextUtils.equals(index, "choice")) {
                    selectPage(1);
                } else {
                    selectPage(0);
                }
            } else {
                if (TextUtils.equals(index, "collocation")) {
                    selectPage(1);
                } else {
                    selectPage(0);
                }
            }
        }
    }

    public final void selectPage(int page){
        viewPager.setCurrentItem(page);
    }

    @Override
    public void onTopBarSelected(View v) {
        switch (v.getId()) {
            case 2:
                onBackPressed();
                break;
        }
    }

    @Override
    public void notifyAdapterUpdate(Bundle bundle) {

    }

    @Override
    public void notifyDoubleClickUpdata() {

    }

    /**
     * Must map positions the same way as tabTitles and the index handling in onCreate. When
     * collocationFirst is true, position 0 is collocations; otherwise it is the chosen list.
     */
    final class DiscoverPagerAdapter extends FragmentPagerAdapter {

        public DiscoverPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Reuses a fragment already registered under the tag ToastUtils.makeFragmentName
            // builds from the pager id and position. A new fragment is created only when none is
            // found.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(ToastUtils.makeFragmentName(R.id.vp_tuan, (long) position));
            if (fragment == null) {
                if (collocationFirst) {
                    fragment = position == 1 ? new DiscoverBestFragment() : new DiscoverCollocationFragment();
                } else {
                    fragment = position == 0 ? new DiscoverBestFragment() : new DiscoverCollocationFragment();
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Only written here and in onPageScrolled.
            currentPage = position;
            newTipView.setVisibility(View.GONE);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPage = position;
            // During a drag, position is the leftmost visible page, so the flag stays true while
            // page 0 is shown or being swiped away from.
            useMyOwnGesture = position == 0;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
}
