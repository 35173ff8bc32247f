/*
 * Hosts a set of tab pages in a ViewPager, built from the TabInfo passed in the launching intent
 * under "tabinfo". onCreate parses that TabInfo and wires the pager, indicator and no-network view
 * from the layout. It then sets up the top bar according to the tab's title-bar mode and fills the
 * adapter with one page per sub-tab or a single page, chaining the caller's from-param onto each
 * page. A reload event from one bus raises a flag that pages read and clear when shown, and a
 * lazily created subscriber is registered on the other bus. Both registrations are undone in
 * onDestroy.
 */
package com.valsaro.minebex.member.card.activity;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.log.Logger;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.member.card.eventcenter.CardEvent;
import com.valsaro.minebex.member.card.eventcenter.EventBus;
import com.valsaro.minebex.member.card.fragment.CommonTabFragment;
import com.valsaro.minebex.member.card.fragment.TabFragment;
import com.valsaro.minebex.member.card.module.BackEventBusModel;
import com.valsaro.minebex.member.card.module.TabInfo;
import com.valsaro.minebex.member.card.utils.CardUtils;
import com.valsaro.minebex.member.card.views.NoNetworkView;
import com.valsaro.minebex.member.card.views.ScrollableLinearLayout;
import com.valsaro.minebex.member.card.views.TabPagerAdapter;
import com.valsaro.minebex.member.card.views.tabindicator.OnTabPageChangeListener;
import com.valsaro.minebex.member.card.views.tabindicator.TabPageIndicator;

import java.io.Serializable;
import java.util.List;

/**
 *  聚合tab+viewpager
 */
public class ViewPagerTabActivity extends SwipeBackActivity implements
        ScrollableLinearLayout.ScrollCallback {
    protected ViewPager viewPager;
    protected TabPagerAdapter pagerAdapter;
    protected TabPageIndicator tabIndicator;
    protected NoNetworkView noNetworkView;
    /**
     * Starts from the "index" extra and then follows the selected page; it is 0 when the extra is
     * absent.
     */
    protected int tabIndex; // 指定子tab
    protected TabInfo tabInfo;
    private boolean singleTab;
    /**
     * Source tag from the "extra_fpram" extra; when non-empty it is appended to each page's own
     * from-param.
     */
    private String fromParam = null;

    /**
     * 滚动嵌套view布局
     */
    protected ScrollableLinearLayout scrollLayout;


    /**
     * 标题条
     */
    protected View titleBarContainer;



    /**
     * Raised by a reload event and read by CommonTabFragment when a page becomes visible; only
     * setReloadData lowers it.
     */
    private boolean reloadData = false;

    protected ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before initTabs runs, because initTabs merges this value into each page's TabInfo.
        fromParam = getIntent().getStringExtra("extra_fpram");
        setContentView(R.layout.main_title);
        super.onCreate(savedInstanceState);

        tabInfo = parseTabInfo();

        // Without a usable TabInfo there is nothing to show, so the activity closes and skips all
        // view wiring.
        if (tabInfo == null) {
            finish();
            return;
        }



        Bundle args = getIntent().getExtras();
        if (args != null) {
            // getInt yields 0 when "index" is missing, so the first sub-tab opens by default.
            tabIndex = args.getInt("index");
        }

        scrollLayout = (ScrollableLinearLayout) findViewById(R.id.parallax_content);
        titleBarContainer = findViewById(R.id.main_title_bar_container);
        viewPager = (ViewPager) scrollLayout.findViewById(R.id.main_viewpager);
        // Keeps up to three pages on each side of the current one alive, so moving between nearby
        // tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setVisibility(View.VISIBLE);
        tabIndicator = (TabPageIndicator) scrollLayout
                .findViewById(R.id.main_tabindicator);
        tabIndicator.setVisibility(View.GONE);
        noNetworkView = (NoNetworkView) scrollLayout
                .findViewById(R.id.no_network_view);
        NoNetworkView.register(noNetworkView);

        setupTopbar();
        initTabs();
        // getEventSubscriber caches the instance, so onDestroy unregisters the same object.
        EventBus.getDefault().register(getEventSubscriber(this));
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        NoNetworkView.unregister(noNetworkView);
        super.onDestroy();

        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // 取消注册
        if (eventSubscriber != null) {
            EventBus.getDefault().unregister(eventSubscriber);
            eventSubscriber = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    /**
     * Only page type 2 with isReloadData set raises the flag; a null event, other types or a false
     * flag leave it unchanged.
     */
    public void onEventMainThread(BackEventBusModel order) {
        if (order != null) {
            switch (order.mPageType) {
                case 2:
                    if (order.isReloadData) {
                        reloadData = true;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * With more than one sub-tab, each non-null sub-tab becomes a page and the indicator is
     * attached at tabIndex; a null, empty or one-item list shows the top TabInfo itself as the
     * only page.
     */
    protected void initTabs() {
        List<TabInfo> tabs = tabInfo.getSubTabList();
        if (tabs != null && tabs.size() > 1) {
            tabIndicator.setVisibility(View.VISIBLE);
            tabIndicator
                    .setOnPageChangeListener(new OnTabPageChangeListener() {

                        @Override
                        public void onTabSelected(int position,
                                                  int oldPosition, boolean fromUser) {
                            ViewPagerTabActivity.this.onTabPageChanged(position, oldPosition, fromUser);
                        }

                        @Override
                        public void onTabScrollStateChanged(int state) {

                        }

                        @Override
                        public void onTabScrolled(int arg0, float arg1, int arg2) {

                        }
                    });
            for (int i = 0, size = tabs.size(); i < size; i++) {
                // This local shadows the field, so the loop edits each sub-tab and leaves the
                // field untouched.
                TabInfo tabInfo = tabs.get(i);
                if (tabInfo != null) {
                    if (!TextUtils.isEmpty(fromParam)) {
                        String ft = tabInfo.getFromParam();
                        if (!TextUtils.isEmpty(ft)) {
                            // Example: sub-tab tag "a" with fromParam "b" gives "a@b"; an empty
                            // sub-tab tag becomes just "b".
                            tabInfo.setFromParam(ft + "@" + fromParam);
                        } else {
                            tabInfo.setFromParam(fromParam);
                        }
                    }
                    if (pagerAdapter != null && tabInfo != null) {
                        pagerAdapter.addTabInfo(tabInfo);
                    }
                }
            }
            // Attached after all pages are added, so the indicator sees every page and opens at
            // tabIndex.
            tabIndicator.attachViewPager(viewPager, tabIndex);
        } else {
            if (!TextUtils.isEmpty(fromParam)) {
                String ft = tabInfo.getFromParam();
                if (!TextUtils.isEmpty(ft)) {
                    ft = ft + "@" + fromParam;
                    tabInfo.setFromParam(ft);
                } else {
                    tabInfo.setFromParam(fromParam);
                }
            }
            tabIndicator.setVisibility(View.GONE);
            singleTab = true;
            if (pagerAdapter != null && tabInfo != null) {
                pagerAdapter.addTabInfo(tabInfo);
            }
        }
    }

    public void setReloadData(boolean reloadData) {
        this.reloadData = reloadData;
    }

    public boolean isReloadData() {
        return reloadData;
    }

    /**
     * Clears a tab's new-item badge on selection. With both a parent key and its own key, the
     * cleared state is saved under "parentKey_key" (parent "p" and tab "c" give "p_c"); otherwise
     * only the in-memory flag is cleared. The indicator is then redrawn, and tabIndex records the
     * new position.
     */
    protected void onTabPageChanged(int position, int oldPosition, boolean fromUser) {
        TabInfo info = pagerAdapter.getTabInfo(position);
        if (info != null && info.isShowNewTips()) {
            if (info.getParentTabInfo() != null && !TextUtils.isEmpty(info.getParentTabInfo().getKey()) && !TextUtils.isEmpty(info.getKey())) {
                info.saveShowNewTips(this, info.getParentTabInfo().getKey() + "_" + info.getKey());
            } else {
                info.setShowNewTips(false);
            }
            tabIndicator.populateTabs();
        }
        tabIndex = position;
    }

    /**
     * Accepts only a TabInfo under "tabinfo". One with exactly one sub-tab is replaced by that
     * sub-tab, so its child is shown directly.
     */
    protected TabInfo parseTabInfo() {
        Bundle args = getIntent().getExtras();
        TabInfo info = null;
        if (args != null) {
            Serializable obj = args.getSerializable("tabinfo");
            if (obj != null && (obj instanceof TabInfo)) {
                info = (TabInfo) obj;
            }
        }
        if (info != null && CardUtils.CollectionUtils.sizeOf(info.getSubTabList()) == 1) {
            info = info.getSubTabList().get(0);
        }
        return info;
    }

    protected String getTabName() {
        String name = tabInfo == null ? null : tabInfo.getName();
        return name;
    }

    /**
     * Mode 0 hides the top bar. Mode 1 shows a non-empty tab name as a title that refreshes the
     * current page when clicked. Any other mode, or a null top bar, shows the layout's own back
     * button, which finishes the activity.
     */
    protected void setupTopbar() {
        HBTopbar topbar = getTopbar();
        int pageType = tabInfo.isShowTitleBar();
        if (topbar != null && pageType == 0) { //需要隐藏系统 titlebar
            topbar.setVisibility(View.GONE);
        } else if (topbar != null && pageType == 1) { //使用单tab标题条

            if(!TextUtils.isEmpty(getTabName())) {
                topbar.setClickableTitle(getTabName(), new HBTopbar.OnTopbarClickListener() {
                    @Override
                    public void onTopbarClick(View view) {
                        refreshCurrentFragment();
                    }
                });
            }
        } else {
            //use single_main_title
            if (topbar != null) topbar.setVisibility(View.GONE);
            backButton = (ImageView) findViewById(R.id.single_back_btn);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.log("xlog event:" + view);
                    finish();
                }
            });
            backButton.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Gets the fragment at the current position through instantiateItem; the checks skip an unset
     * or empty adapter.
     */
    protected void refreshCurrentFragment() {
        if(viewPager != null && pagerAdapter != null && pagerAdapter.getCount() != 0) {
            Fragment f = (Fragment) pagerAdapter.instantiateItem(viewPager,
                    viewPager.getCurrentItem());
            if (f instanceof TabFragment) {
                ((TabFragment) f).refreshData();
            }
        }
    }

    /**
     * Only the first page's fragment is consulted, whichever page is visible. Default back
     * handling runs only when that fragment is a TabFragment that does not intercept; otherwise
     * the press ends here.
     */
    @Override
    public void onBackPressed() {
        Fragment f = pagerAdapter.getFragment(0);
        if (f instanceof TabFragment) {
            TabFragment tf = (TabFragment) f;
            if (!tf.interceptsBackPress()) {
                super.onBackPressed();
            }
        }
    }

    /**
     * Returns the visible page's list when that page is a CommonTabFragment, and null otherwise.
     */
    @Override
    public ListView getListView() {
        int selectIndex = viewPager.getCurrentItem();
        if (selectIndex >= 0) {
            Fragment f = pagerAdapter.getFragment(selectIndex);
            if (f instanceof CommonTabFragment) {
                CommonTabFragment tf = (CommonTabFragment) f;
                return tf.getListView();
            }
        }
        return null;
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onScrollChanged(int y) {

    }

    @Override
    public boolean isListAtTop() {
        return false;
    }

    @Override
    public boolean isListAtBottom() {
        return false;
    }


    private ActivityEventSubscriber eventSubscriber;

    /**
     * Hook for subclasses to supply their own card-bus subscriber; the default ignores every
     * CardEvent.
     */
    protected ActivityEventSubscriber createEventSubscriber(Activity activity) {
        return new DefaultEventSubscriber(activity);
    }

    private ActivityEventSubscriber getEventSubscriber(Activity activity) {
        if (eventSubscriber == null) {
            eventSubscriber = createEventSubscriber(activity);
        }
        return eventSubscriber;
    }

    /**
     * A no-op handler that gives the card EventBus a subscriber bound to this activity.
     */
    public static class DefaultEventSubscriber extends ActivityEventSubscriber {

        public DefaultEventSubscriber(Activity activity) {
            super(activity);
        }

        @SuppressWarnings("unused")
        public void onEventMainThread(CardEvent event) {
        }

    }

    /**
     * Base for card-bus subscribers; it keeps the activity it was created for.
     */
    public static abstract class ActivityEventSubscriber {
        Activity activity = null;

        public ActivityEventSubscriber(Activity activity) {
            this.activity = activity;
        }

    }
}
