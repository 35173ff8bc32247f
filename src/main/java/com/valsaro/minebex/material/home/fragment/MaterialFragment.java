/*
 * Hosts the material home screen, a pull-to-refresh scroll view that holds a loop-ad header, a tab
 * strip and a pager with one MaterialTabFragment per configured tab. onCreateView wires the views
 * and then calls loadData for the first load. A refresh posts a MaterialFlagEvent that the tab
 * pages react to and asks the loop module for ads. The returned AdsEvent decides whether the
 * header shows and how the top bar looks, and a MaterialRefreshEvent ends the pull spinner. The
 * loop's auto scroll follows the fragment's resume, pause and hidden states.
 */
package com.valsaro.minebex.material.home.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbpoplayer.ScreenUtils.StatusBarHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.material.R;
import com.valsaro.minebex.material.action.MaterialFlagEvent;
import com.valsaro.minebex.material.action.MaterialRefreshEvent;
import com.valsaro.minebex.material.home.activity.MaterialActivity;
import com.valsaro.minebex.material.home.view.MaterialPtrLoadingLayout;
import com.valsaro.minebex.material.home.view.loop.MaterialLoopModule;
import com.valsaro.minebex.model.MartShowTab;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.StatusBarUtils2;
import com.valsaro.minebex.views.MineBexNestedScrollView;
import com.valsaro.minebex.views.MineBexPullToRefreshNestedScrollView;
import com.valsaro.minebex.views.ViewUpdateCallback;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@PageTrack(name = "素材圈", enabled = true)
public class MaterialFragment extends BaseFragment implements ViewUpdateCallback {

    private View statusBar;
    private RelativeLayout topBar;
    private View topBarBack;
    /**
     * Both the pull header listener and the scroll listener set this bar's Y translation.
     */
    View topBar2;
    private MineBexPullToRefreshNestedScrollView refreshView;
    LinearLayout headerContainer;
    PagerSlidingTabStrip tabSort;
    FrameLayout tabSortContainer;
    ViewPagerAnalyzer tabViewPager;

    /**
     * Owns the loop ad view placed in headerContainer; it is created in onCreateView, and the
     * later lifecycle and event methods use it.
     */
    private MaterialLoopModule loopModule;
    private MaterialPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.material_home_fragment, container, false);
        // Registered here and unregistered in onDestroyView, so the onEventMainThread handlers run
        // only while the view exists; greenrobot EventBus delivers them on the main thread by
        // method name.
        EventBus.getDefault().register(this);

        statusBar = findViewById(R.id.status_bar);
        topBar = (RelativeLayout) findViewById(R.id.material_home_top_bar);
        topBarBack = findViewById(R.id.top_bar_back);
        topBar2 = findViewById(R.id.material_home_top_bar2);
        refreshView = (MineBexPullToRefreshNestedScrollView) findViewById(R.id.pull_to_refresh_sv);
        headerContainer = (LinearLayout) findViewById(R.id.header_container);
        tabSort = (PagerSlidingTabStrip) findViewById(R.id.tab_sort);
        tabSortContainer = (FrameLayout) findViewById(R.id.tab_sort_container);
        tabViewPager = (ViewPagerAnalyzer) findViewById(R.id.tab_view_pager);

        // The back arrow shows only when the fragment is hosted by MaterialActivity; in any other
        // host it is hidden and its listener is cleared.
        if (getActivity() instanceof MaterialActivity) {
            topBarBack.setVisibility(View.VISIBLE);
            topBarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            topBarBack.setVisibility(View.GONE);
            topBarBack.setOnClickListener(null);
        }

        // The custom pull header reports how far it has been pulled, and topBar2 is shifted up by
        // that height so it moves with the pulled content.
        MaterialPtrLoadingLayout headerLayout = new MaterialPtrLoadingLayout(getContext(), PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null);
        headerLayout.setHeaderScrollListener(new MaterialPtrLoadingLayout.OnHeaderScrollListener() {
            @Override
            public void onHeaderScrolled(int height) {
                topBar2.setTranslationY(-height);
            }
        });
        refreshView.setHeaderLayout(headerLayout);

        //设置下拉刷新
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MineBexNestedScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<MineBexNestedScrollView> refreshView) {
                loadData();
            }
        });

        // When the refresh view's height changes, the pager is sized to fill the space below the
        // tab strip: the view height, minus 45dp when the strip is visible, minus the pager's top
        // margin. For example, a 1600px view, 45dp converting to 135px and a 200px top margin give
        // 1600 - 135 - 200 = 1265px.
        refreshView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int viewHeight = bottom - top;
                int oldHeight = oldBottom - oldTop;
                if (viewHeight != oldHeight) {
                    int padding = 0;
                    if (tabSort.getVisibility() == View.VISIBLE) {
                        padding = AppUtils3.dpToPx(45.0F);
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabViewPager.getLayoutParams();
                    layoutParams.height = viewHeight - padding - layoutParams.topMargin;
                    tabViewPager.setLayoutParams(layoutParams);
                }
            }
        });

        refreshView.getRefreshableView().setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                topBar2.setTranslationY(-scrollY);

                RelativeLayout.LayoutParams tabContainerLayoutParas = (RelativeLayout.LayoutParams) tabSortContainer.getLayoutParams();
                // Once the scroll passes the header's height plus 8dp, with 5px of slack, the tab
                // container becomes a full-width white bar with 8dp inner padding; above that it
                // stays a rounded card with 8dp side margins. With a 400px header and 8dp as 24px,
                // the switch happens at scrollY 419.
                if (scrollY + 5 >= headerContainer.getHeight() + AppUtils3.dpToPx(8.0F)) {
                    tabSortContainer.setBackgroundResource(R.color.white);
                    tabContainerLayoutParas.leftMargin = 0;
                    tabContainerLayoutParas.rightMargin = 0;
                    tabSortContainer.setPadding(AppUtils3.dpToPx(8.0F), 0, AppUtils3.dpToPx(8.0F), 0);
                } else {
                    tabSortContainer.setBackgroundResource(R.drawable.material_round_white_bg);
                    tabContainerLayoutParas.leftMargin = AppUtils3.dpToPx(8.0F);
                    tabContainerLayoutParas.rightMargin = AppUtils3.dpToPx(8.0F);
                    tabSortContainer.setPadding(0, 0, 0, 0);
                }
                tabSortContainer.setLayoutParams(tabContainerLayoutParas);
            }

        });

        // 配置导航Adapter
        pagerAdapter = new MaterialPagerAdapter(getChildFragmentManager());
        // The adapter copies the configured tab list once, when it is constructed, so later config
        // changes do not reach the pager.
        tabViewPager.setAdapter(pagerAdapter);
        tabViewPager.getCurrentItem();
        // Bound after the pager has its adapter, because the strip reads the page count and titles
        // from that adapter.
        tabSort.setViewPager(tabViewPager);

        // Built before loadData below, which calls into it.
        loopModule = new MaterialLoopModule(getContext(), headerContainer);

        StatusBarUtils2.setStatusBar(getActivity(), 0, false);
        // From Lollipop on, the placeholder status bar view is sized to the system status bar
        // height so the content starts below it; on older versions it is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBar.setVisibility(View.VISIBLE);
            statusBar.getLayoutParams().height = StatusBarHelper.getStatusBarHeight(getActivity());
            statusBar.requestLayout();
            statusBar.setBackgroundResource(R.drawable.material_status_bar_bg);
        } else {
            statusBar.setVisibility(View.GONE);
        }

        loadData();

        return mFragmentView;
    }

    /**
     * Starts a refresh two ways: the posted MaterialFlagEvent makes every registered
     * MaterialTabFragment reload in pull-refresh mode, and the loop module requests its ads, which
     * return as an AdsEvent.
     */
    void loadData() {
        EventBus.getDefault().post(new MaterialFlagEvent(true));
        loopModule.refreshAds();
    }

    /**
     * Only successful events for the material loop ad type are handled. If the module can show
     * ads, its root view replaces the header content; otherwise the header is hidden. The same
     * result picks the top bar: 80dp with a drawable background and a rounded tab strip when ads
     * show, or a plain white 45dp bar and white strip when they do not.
     */
    public void onEventMainThread(AdsEvent adsUpdateEvent) {
        if (adsUpdateEvent.success && adsUpdateEvent.adsType == MineBexAdsManager.AdsType.MaterialLoopAds) {
            if (loopModule.tryShowAds()) {
                headerContainer.removeAllViews();
                headerContainer.addView(loopModule.rootView);
                headerContainer.setVisibility(View.VISIBLE);
            } else {
                headerContainer.setVisibility(View.GONE);
            }

            boolean hasLoopAds = loopModule.tryShowAds();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topBar2.getLayoutParams();
            tabSort.setTextColor(ContextCompat.getColor(getContext(), R.color.text_main_33));
            tabSort.setIndicatorColor(ContextCompat.getColor(getContext(), R.color.main_color));
            if (hasLoopAds) {
                layoutParams.height = AppUtils3.dpToPx(80.0F);
                topBar2.setBackgroundResource(R.drawable.material_top_bar_bg2);
                tabSort.setBackgroundResource(R.drawable.material_round_white_bg);
            } else {
                layoutParams.height = AppUtils3.dpToPx(45.0F);
                topBar2.setBackgroundResource(R.color.white);
                tabSort.setBackgroundResource(R.color.white);
            }
            topBar2.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onTopBarSelected(View v) {
    }

    @Override
    public void notifyAdapterUpdate(Bundle bundle) {
    }

    @Override
    public void notifyDoubleClickUpdata() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Auto scroll runs only while the fragment is resumed and visible; pausing or hiding stops it,
     * and onDestroyView cancels it.
     */
    @Override
    public void onResume() {
        super.onResume();
        loopModule.startAutoScroll();

    }

    @Override
    public void onPause() {
        super.onPause();
        loopModule.stopAutoScroll();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loopModule.startAutoScroll();
        } else {
            loopModule.stopAutoScroll();
        }
    }

    /**
     * Ends the pull-to-refresh spinner only when the event has refresh set.
     */
    public void onEventMainThread(MaterialRefreshEvent event) {
        if (event.refresh) {
            refreshView.onRefreshComplete();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Done after unregistering, so no AdsEvent reaches the module once its scrolling is
        // cancelled.
        loopModule.cancelAutoScroll();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Builds one page per configured tab, in config order. FragmentStatePagerAdapter can destroy
     * and recreate pages, so getItem returns a new MaterialTabFragment each time, with the tab's
     * channel id and description as arguments.
     */
    static final class MaterialPagerAdapter extends FragmentStatePagerAdapter {

        private List<MartShowTab> tabs;

        public MaterialPagerAdapter(FragmentManager fm) {
            super(fm);

            tabs = new ArrayList<>();
            List<MartShowTab> originTabs = ConfigManager.getInstance().getMaterialTabs();
            tabs.addAll(originTabs);
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            // The strip shows each tab's desc as its title, the same value the page receives as
            // channel_tab.
            return tabs.get(pos).desc;
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment fragment = MaterialTabFragment.newInstance();
            Bundle data = new Bundle();
            // These keys must match the ones MaterialTabFragment.onCreate reads.
            data.putString("channel_id", tabs.get(pos).channelId);
            data.putString("channel_tab", tabs.get(pos).desc);
            fragment.setArguments(data);

            return fragment;
        }

        @Override
        public int getCount() {
            if (tabs == null) {
                return 0;
            }
            return tabs.size();
        }
    }
}
