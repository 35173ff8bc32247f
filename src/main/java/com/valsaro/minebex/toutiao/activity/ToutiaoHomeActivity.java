/*
 * Builds a tabbed feed home: the pager adapter always puts a recommend tab at position 0 and a
 * subscribe tab at position 1, followed by categories loaded from a request started in onCreate.
 * The ViewPager and the tab strip share that adapter, and both are notified when categories
 * arrive. Event bus events can switch to a tab by its title or turn on a dot badge on the
 * subscribe tab, which stays on until that tab is shown. The activity registers with the event bus
 * after its views are set up and unregisters in onDestroy.
 */
package com.valsaro.minebex.toutiao.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.toutiao.event.SubscribeNewEvent;
import com.valsaro.minebex.toutiao.event.TabEvent;
import com.valsaro.minebex.toutiao.event.TabSelectedEvent;
import com.valsaro.minebex.toutiao.fragment.ToutiaoCategoryFragment;
import com.valsaro.minebex.toutiao.fragment.ToutiaoRecommendFragment;
import com.valsaro.minebex.toutiao.fragment.ToutiaoSubscribeFragment;
import com.valsaro.minebex.toutiao.model.ToutiaoCategoryList;
import com.valsaro.minebex.toutiao.request.ToutiaoCategoryListRequest;
import com.valsaro.minebex.toutiao.widget.PagerSlidingNumTabStrip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条首页：精选、订阅两个固定栏目，后面跟服务器下发的栏目
 */
@Router(bundleName = "Toutiao", value = {"bb/toutiao/home"})
public class ToutiaoHomeActivity extends BaseSwipeBackActivity {
    private static final String TAB_RECOMMEND = "精选";
    private static final String TAB_SUBSCRIBE = "订阅";
    // Offset between pager positions and category indexes: the category at index i sits at
    // position i + 2.
    private static final int FIXED_TAB_COUNT = 2;
    // Position of the subscribe tab, used for its fragment, its title, its badge and the check on
    // page changes.
    private static final int SUBSCRIBE_INDEX = 1;

    private PagerSlidingNumTabStrip tabStrip;
    private ViewPager viewPager;
    private HomePagerAdapter pagerAdapter;
    // Filled only by a successful category response; the adapter reads it for every position from
    // 2 up.
    private final List<ToutiaoCategoryList.Category> categories = new ArrayList<>();
    private ToutiaoCategoryListRequest categoryRequest;
    // True while the subscribe tab's badge is shown; isNewTab reads it as well, so flag and badge
    // must be changed together.
    private boolean subscribeNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.toutiao_activity_home);

        tabStrip = (PagerSlidingNumTabStrip) findViewById(R.id.tab_strip);
        viewPager = (ViewPager) findViewById(R.id.vp_toutiao_home);
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Dot badges, so the subscribe tab can show that new articles arrived.
        tabStrip.setType(1);
        tabStrip.setViewPager(viewPager);
        tabStrip.setSelectedListener(new PagerSlidingTabStrip.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // Sent on every click, also on the tab already shown, so that page can refresh.
                TabSelectedEvent event = new TabSelectedEvent();
                // getPageTitle never returns null here, because a missing category name becomes an
                // empty string.
                event.tabName = pagerAdapter.getPageTitle(position).toString();
                EventBus.getDefault().post(event);
            }
        });
        // Set on the strip instead of the pager because the strip takes the pager's page-change
        // callback and forwards it to this listener.
        tabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Reaching the subscribe tab clears both the flag and the badge, so a later
                // SubscribeNewEvent can show the badge again.
                if (position == SUBSCRIBE_INDEX && subscribeNew) {
                    subscribeNew = false;
                    tabStrip.setBadgeVisible(SUBSCRIBE_INDEX, false);
                }
            }
        });

        // Registered only after the views and adapter exist, because the event handlers use
        // viewPager, tabStrip and pagerAdapter.
        EventBus.getDefault().register(this);
        requestCategories();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // categoryRequest is set by requestCategories during onCreate; finishing it here ends the
        // request together with the activity.
        if (categoryRequest != null) {
            categoryRequest.finish();
        }
        EventBus.getDefault().unregister(this);
    }

    private void requestCategories() {
        categoryRequest = new ToutiaoCategoryListRequest();
        categoryRequest.setRequestListener(new RequestListener<ToutiaoCategoryList>() {
            @Override
            public void onSuccess(ToutiaoCategoryList result) {
                // A failed call keeps only the fixed tabs.
                if (result != null && result.success) {
                    // Replaces the list instead of appending, so a repeated response cannot
                    // duplicate tabs.
                    categories.clear();
                    categories.addAll(result.getList());
                    // Both must be notified: the pager for its page count and the strip for its
                    // tabs. With 3 categories there are 5 tabs and pages.
                    pagerAdapter.notifyDataSetChanged();
                    tabStrip.notifyDataSetChanged();
                }
            }

            // Errors change nothing, so only the two fixed tabs remain.
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onComplete() {
            }
        });
        addRequestToQueue(categoryRequest);
    }

    /**
     * A feed item asks for its own tab: the page with that title is shown, if there is one.
     */
    public void onEventMainThread(TabEvent event) {
        // The first tab whose title equals event.tab is selected; a title that matches no tab
        // leaves the current page as it is.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            if (TextUtils.equals(pagerAdapter.getPageTitle(i), event.tab)) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    public void onEventMainThread(SubscribeNewEvent event) {
        // The badge is turned on only when the user is not already on the subscribe tab and it is
        // not already on, so repeated events do no extra work.
        if (viewPager.getCurrentItem() != SUBSCRIBE_INDEX && !subscribeNew) {
            subscribeNew = true;
            tabStrip.setBadgeVisible(SUBSCRIBE_INDEX, true);
        }
    }

    private final class HomePagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.NumTabProvider {

        HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new ToutiaoRecommendFragment();
            } else if (position == SUBSCRIBE_INDEX) {
                return new ToutiaoSubscribeFragment();
            }
            // Positions 0 and 1 returned above, so position 4 maps to categories index 2.
            ToutiaoCategoryList.Category category = categories.get(position - FIXED_TAB_COUNT);
            return ToutiaoCategoryFragment.newInstance(category.mCategoryId, category.mCategoryName, category.columnType);
        }

        @Override
        public int getCount() {
            return FIXED_TAB_COUNT + categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return TAB_RECOMMEND;
            } else if (position == SUBSCRIBE_INDEX) {
                return TAB_SUBSCRIBE;
            }
            String name = categories.get(position - FIXED_TAB_COUNT).mCategoryName;
            // A null category name becomes an empty title, so getPageTitle never returns null.
            return name == null ? "" : name;
        }

        @Override
        public boolean isNewTab(int position) {
            // Tells the strip to draw the dot on the subscribe tab while subscribeNew is true.
            return position == SUBSCRIBE_INDEX && subscribeNew;
        }

        @Override
        public int getTabNum(int position) {
            // No tab shows a number; only the dot badge is used.
            return 0;
        }
    }
}
