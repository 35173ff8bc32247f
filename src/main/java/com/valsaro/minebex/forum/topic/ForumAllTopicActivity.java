/*
 * Shows all forum topics as tabs in a ViewPager, one ForumTopicListFragment per tab. The empty
 * view's fetching listener calls loadTabList, which sends ForumTopicTabListRequest. A non-empty
 * result fills the shared tabs list, builds a new pager adapter and selects the tab whose id came
 * in the "tab_id" extra. An empty list shows a no-data view with reload, and a failure shows
 * retry. Login and logout events from EventBus reload page 1 of the current tab; registration
 * happens in onCreate and is undone in onDestroy.
 */
package com.valsaro.minebex.forum.topic;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.forum.ForumSwipeBackActivity;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.account.LogoutEvent;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.topic.fragment.ForumTopicListFragment;
import com.valsaro.minebex.forum.topic.model.ForumTab;
import com.valsaro.minebex.forum.topic.model.ForumTopicTabListResult;
import com.valsaro.minebex.forum.topic.request.ForumTopicTabListRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.EmptyView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Router(value = {"bb/forum/all_topic"}, bundleName = "Forum")
@PageTrack(value = "全部话题列表页")
public class ForumAllTopicActivity extends ForumSwipeBackActivity {

    SmartTabLayout tabLayout;
    public ViewPager viewPager;

    EmptyView emptyView;

    // Backing list for TopicPagerAdapter, which reads it on every getCount, getPageTitle and
    // getItem call.
    List<ForumTab> tabs;
    TopicPagerAdapter pagerAdapter;

    // The final tabIdKey must be assigned here, and tabs starts empty, so the pager reports zero
    // pages until data arrives.
    public ForumAllTopicActivity() {
        tabIdKey = "tab_id";
        tabs = new ArrayList<ForumTab>(0);
    }

    private final String tabIdKey;
    // Tab id to preselect once tabs load; 0 when the extra is missing.
    int tabId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);

        // Reads the id from the intent extras under tabIdKey, falling back to 0.
        tabId = HBRouter.getInt(getIntent().getExtras(), tabIdKey, 0);

        setContentView(R.layout.forum_activity_forum_topic_list);
        // The toolbar may be null, so it is checked before it is coloured.
        if (mToolBar != null) {
            mToolBar.setBackgroundColor(Color.WHITE);
        }
        setCenterTitle(R.string.forum_all_topic);

        tabLayout = (SmartTabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        emptyView.resetAsFetchingListener(new EmptyView.FetchingListener() {
            @Override
            public void onFetching() {
                loadTabList();
            }

            @Override
            public void onHidden() {
            }
        });
        emptyView.resetAsFetching();
        // Registered only after viewPager is assigned, because the event handlers read it.
        EventBus.getDefault().register(this);
    }

    // Delivered on the main thread by EventBus; it is skipped once the activity is finishing.
    public void onEventMainThread(LoginEvent event) {
        if (isFinishing()) {
            return;
        }
        refreshCurrentTab();
    }

    public void onEventMainThread(LogoutEvent event) {
        if (isFinishing()) {
            return;
        }
        refreshCurrentTab();
    }

    // Finds the current page's fragment by the tag AppUtils3.makeSwitcherTag builds from the pager
    // id and position. If no fragment is found, or it is another type, nothing reloads.
    private void refreshCurrentTab() {
        int position = viewPager.getCurrentItem();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(AppUtils3.makeSwitcherTag(R.id.viewpager, position));
        if (null != fragment && fragment instanceof ForumTopicListFragment) {
            ((ForumTopicListFragment) fragment).pageLoader.loadPage(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the finished activity gets no more events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 加载Tab列表数据
     */
    private void loadTabList() {
        // A new request is sent only if none exists or the last one has finished, so repeated
        // retry taps during a load are ignored.
        if (tabListRequest == null || tabListRequest.isFinish()) {
            // The callback is built once and reused by every later request.
            if (tabListCallback == null) {
                tabListCallback = new ForumResponseListener<ForumTopicTabListResult>() {

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onDataLoaded(ForumTopicTabListResult result) {
                        // Results that arrive after the activity started finishing are dropped.
                        if (isFinishing()) {
                            return;
                        }
                        // A response that arrives but is not a success is handled like a network
                        // failure and shows retry.
                        if (result.isSuccess()) {
                            // Tapping the no-data view starts another loadTabList.
                            if (CollectionUtils.isEmpty(result.getList())) {
                                emptyView.resetAsEmpty(R.string.yb_no_data, -1, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadTabList();
                                    }
                                });
                            } else {
                                showTabs(result.getList());
                                // The empty view is hidden only after the pager has its tabs.
                                emptyView.setVisibility(View.GONE);
                            }
                        } else {
                            showRetry();
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e) {
                        showRetry();
                    }
                };
            }
            // Each attempt gets a new request object, since the guard above only lets a finished
            // or absent one be replaced.
            tabListRequest = new ForumTopicTabListRequest();
            executeRequest(tabListRequest, tabListCallback);
        }
    }

    ForumTopicTabListRequest tabListRequest;
    ForumResponseListener<ForumTopicTabListResult> tabListCallback;

    // Copies into the existing tabs list that the adapter reads, then attaches a new adapter and
    // links the tab strip. It selects the first tab whose mTabId equals tabId; for ids [5, 8, 12]
    // and tabId 8 the pager moves to position 1. If no id matches, such as the default 0, the
    // pager stays on its first page.
    private void showTabs(List<ForumTab> tabs) {
        this.tabs.clear();
        this.tabs.addAll(tabs);
        pagerAdapter = new TopicPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        for (int i = 0, size = tabs.size(); i < size; i++) {
            if (tabs.get(i).mTabId == tabId) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * 数据加载异常时，点击重试
     */
    private void showRetry() {
        // The failed state's click handler retries through the same in-flight guard in
        // loadTabList.
        emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTabList();
            }
        });
    }

    // Page count, titles and fragments all come from the activity's tabs list at the time of each
    // call, and each page's fragment is made from its tab's mTabId.
    final class TopicPagerAdapter extends AnalyseFragmentPagerAdapter {

        private ForumAllTopicActivity activity;

        private TopicPagerAdapter(FragmentManager fm) {
            super(fm);
            this.activity = ForumAllTopicActivity.this;
        }

        @Override
        public int getCount() {
            return activity.tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return activity.tabs.get(position).mTabName;
        }

        @Override
        public Fragment getItem(int position) {
            return ForumTopicListFragment.newInstance(activity.tabs.get(position).mTabId);
        }
    }

}
