/*
 * Runs the BeiJi home screen: a pull-to-refresh scroll view with a stack of header cards above a
 * tab strip and a pager of category fragments. onCreateView binds the views, registers the header
 * card creators, starts the first load through HomeController and registers with EventBus;
 * onDestroyView undoes that registration. Every load goes through refreshData, which also marks
 * the header as attached. When the fragment is later hidden, onHiddenChanged reports the cards
 * visible at the last scroll offset to ExposureTracker and clears that mark, so one load gives at
 * most one report. Login, logout and pull-down reload at once, while a FlagWrapperA event only
 * defers a reload to the next onResume.
 */
package com.valsaro.minebex.beiji.home;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbpoplayer.ScreenUtils.StatusBarHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.account.LogoutEvent;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.action.FlagWrapperB;
import com.valsaro.minebex.beiji.action.FlagWrapperA;
import com.valsaro.minebex.beiji.home.card.AssistanceProgressCreator;
import com.valsaro.minebex.beiji.home.card.BannerCreator;
import com.valsaro.minebex.beiji.home.card.ImgBannerTitleCreator;
import com.valsaro.minebex.beiji.home.card.MissionCreator;
import com.valsaro.minebex.beiji.home.card.UserAssetCreator;
import com.valsaro.minebex.beiji.home.card.WithdrawRecordsCreator;
import com.valsaro.minebex.beiji.home.controller.CardContainer;
import com.valsaro.minebex.beiji.home.controller.DialogHolder;
import com.valsaro.minebex.beiji.home.controller.HomeController;
import com.valsaro.minebex.beiji.home.model.BeiJiHomeModel;
import com.valsaro.minebex.beiji.home.model.TransformListItemModel;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.MartShowTab;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.StatusBarUtils2;
import com.valsaro.minebex.views.MineBexNestedScrollView;
import com.valsaro.minebex.views.MineBexPtrHouseLoadingLayout;
import com.valsaro.minebex.views.MineBexPullToRefreshNestedScrollView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.ViewUpdateCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BeiJiFragmentV2 extends BaseFragment implements ViewUpdateCallback  {
    /**
     * Created in onCreate with this fragment; both loadHome and loadWithdrawDialog are called on
     * it with topBarActions.
     */
    private HomeController controller;
    private TopBarActions topBarActions;

    LinearLayout headerContainer;
    PagerSlidingTabStrip tabStrip;
    ViewPagerAnalyzer viewPager;
    private EmptyView emptyView;

    /**
     * Holds the header cards by numeric key. Its attached flag means a load has started since the
     * last exposure report, and its model is read when the fragment is hidden.
     */
    private CardContainer headerManager;
    private DialogHolder cardLoader;

    private ImageView backIcon;
    private TextView titleView, learnMoreView;

    private MineBexPullToRefreshNestedScrollView refreshLayout;

    Activity activity;

    /**
     * Last vertical offset of the refresh view's scroll child, written by the scroll listener and
     * read in onHiddenChanged to decide which cards count as visible; onDestroy puts it back to 0.
     */
    int scrollY = 0;

    public BeiJiFragmentV2() {

    }

    public static BeiJiFragmentV2 newInstance() {
        return new BeiJiFragmentV2();
    }

    /**
     * These static accessors hand private views and helpers to code that holds a fragment
     * reference. Each returns null before its lifecycle step has run: onCreate for the
     * DialogHolder, onCreateView for the views and the card container.
     */
    public static DialogHolder getDialogHolder(BeiJiFragmentV2 fragment) {
        return fragment.cardLoader;
    }

    public static TextView getTitleView(BeiJiFragmentV2 fragment) {
        return fragment.titleView;
    }

    public static TextView getRightTextView(BeiJiFragmentV2 fragment) {
        return fragment.learnMoreView;
    }

    public static CardContainer getCardContainer(BeiJiFragmentV2 fragment) {
        return fragment.headerManager;
    }

    public static EmptyView getEmptyView(BeiJiFragmentV2 fragment) {
        return fragment.emptyView;
    }

    public static MineBexPullToRefreshNestedScrollView getRefreshLayout(BeiJiFragmentV2 fragment) {
        return fragment.refreshLayout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached here so the back icon can finish the host activity without calling getActivity at
        // click time.
        activity = getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so emptyView is already bound; it shows the fetching state
        // after the first load has been started.
        emptyView.resetAsFetching();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller and top-bar actions must exist before onCreateView, which starts the
        // first load through them.
        controller = new HomeController(this);
        topBarActions = new TopBarActions();
        cardLoader = new DialogHolder(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.beiji_home_fragment_v2, container, false);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        backIcon = (ImageView) findViewById(R.id.top_bar_back_icon);
        titleView = (TextView) findViewById(R.id.top_bar_title);
        learnMoreView = (TextView) findViewById(R.id.top_bar_learn_more);
        headerContainer = (LinearLayout) findViewById(R.id.header_container);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_sort);
        viewPager = (ViewPagerAnalyzer) findViewById(R.id.tab_view_pager);

        refreshLayout = (MineBexPullToRefreshNestedScrollView) findViewById(R.id.pull_to_refresh_sv);

        // Must be built before refreshData below, because refreshData writes
        // headerManager.attached.
        headerManager = new CardContainer(headerContainer);
        Context context = getContext();
        // header cards, keyed by card type
        headerManager.container.removeAllViews();
        // onHiddenChanged checks key 1 for assistance progress, 2 for withdraw records and 4 for
        // missions, so these numbers must stay in step with it.
        headerManager.addCard(0, new UserAssetCreator(context, headerManager.container));
        headerManager.addCard(1, new AssistanceProgressCreator(context, headerManager.container));
        headerManager.addCard(4, new MissionCreator(context, headerManager.container));
        headerManager.addCard(3, new BannerCreator(context, headerManager.container));
        headerManager.addCard(2, new WithdrawRecordsCreator(context, headerManager.container));
        headerManager.addCard(5, new ImgBannerTitleCreator(context, headerManager.container));

        // First load; it runs before the refresh and scroll listeners below are attached.
        refreshData();

        // Requests the withdraw dialog data; onHiddenChanged does this again when the fragment is
        // shown again.
        registerTopBar();

        // Replaces the default pull header with one that uses a drawable background, white tip
        // text and two named animation files.
        MineBexPtrHouseLoadingLayout refreshHeader = new MineBexPtrHouseLoadingLayout(getContext(), PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null);
        refreshHeader.setBackgroundResource(R.drawable.beiji_refresh_bg);
        refreshHeader.setTipColor(R.color.white);
        refreshHeader.setAnimationArray(new String[]{"refresh_white.json", "release_white.json"});

        refreshLayout.setHeaderLayout(refreshHeader);

        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MineBexNestedScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<MineBexNestedScrollView> refreshView) {
                // A pull-down reloads this page and also posts FlagWrapperB(true) on EventBus for
                // any other subscribers.
                refreshData();
                EventBus.getDefault().post(new FlagWrapperB(true));
            }
        });

        refreshLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int rigth, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Sizes the pager to fill the refresh view below the tab strip, and only when the
                // height has changed. For example, a height of 1800px, a visible strip of 40dp at
                // density 3 (120px) and a topMargin of 0 give a pager height of 1680px. The cast
                // requires the pager to sit in a LinearLayout.
                int height = bottom - top;
                if (height != oldBottom - oldTop) {
                    int tabHeight = 0;
                    if (tabStrip.getVisibility() == View.VISIBLE) {
                        tabHeight = AppUtils3.dpToPx(40.0f);
                    }

                    ViewGroup.LayoutParams params = viewPager.getLayoutParams();
                    ((LinearLayout.LayoutParams) params).height = height - tabHeight - ((LinearLayout.LayoutParams) params).topMargin;
                    viewPager.setLayoutParams(params);
                }
            }
        });

        refreshLayout.getRefreshableView().setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                BeiJiFragmentV2.this.scrollY = scrollY;
                // The strip turns white once the scroll comes within 5px of the header's bottom.
                // With a 600px header, scrollY 595 gives white and 594 gives transparent.
                if (scrollY + 5 >= headerContainer.getHeight()) {
                    tabStrip.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                } else {
                    tabStrip.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                }
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // Attaches a fixed tag string to learnMoreView through ViewBindHelper.
        ViewBindHelper.setViewTag(learnMoreView, "了解更多");

        // Tabs are copied from ConfigManager when the adapter is built. The strip is given the
        // pager only after the adapter is set, so it can read titles and the page count.
        ChannelPagerAdapter channelAdapter = new ChannelPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(channelAdapter);
        tabStrip.setTextColor(ContextCompat.getColor(getContext(), R.color.text_main_33));
        tabStrip.setViewPager(viewPager);

        StatusBarUtils2.setStatusBarStyle(getActivity(),0,false);
        View statusBar = mFragmentView.findViewById(R.id.status_bar);
        // From API 21, a spacer view sized to the status bar height is shown with its own
        // background; on older versions it is hidden.
        if (Build.VERSION.SDK_INT >= 21) {
            statusBar.setVisibility(View.VISIBLE);
            statusBar.getLayoutParams().height = StatusBarHelper.getStatusBarHeight(getActivity());
            statusBar.requestLayout();
            statusBar.setBackgroundResource(R.drawable.beiji_status_bar_bg);
        } else {
            statusBar.setVisibility(View.GONE);
        }
        // Registered here and unregistered in onDestroyView, so the onEventMainThread handlers
        // receive events only while the view exists.
        EventBus.getDefault().register(this);

        return mFragmentView;
    }

    /**
     * Set by FlagWrapperA and consumed only in onResume.
     */
    private boolean pendingRefresh = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // When hidden, exposure is reported only if refreshData has set attached since the last
        // report and a model is present.
        if (hidden) {
            if (headerManager.attached) {
                CardContainer bannerHeader = headerManager;

                int scrollY = this.scrollY;
                if (bannerHeader.model != null) {
                    HashMap<Object, Object> params = new HashMap<>();

                    List<TransformListItemModel> items = new ArrayList<TransformListItemModel>();

                    // A card is reported only if its data exists and isCardVisible says the card
                    // with that key is on screen at the stored offset. Each bean of a reported
                    // card is mapped to the page track data, which ExposureTracker uses to group
                    // ids.
                    if (bannerHeader.model.mAssistanceProgress != null) {
                        if (bannerHeader.isCardVisible(1, scrollY)) {
                            TransformListItemModel item = new TransformListItemModel();
                            item.type = "assistance_progress";
                            item.mAssistanceProgress = bannerHeader.model.mAssistanceProgress;

                            items.add(item);

                            for (Object o : item.mAssistanceProgress)
                                params.put(o, bannerHeader.model.mPageTrackData);
                        }
                    }
                    if (bannerHeader.model.mWithdrawRecords != null) {
                        if (bannerHeader.isCardVisible(2, scrollY)) {
                            TransformListItemModel item = new TransformListItemModel();
                            // These type strings must match exactly the ones ExposureTracker
                            // compares against.
                            item.type = "widthdraw_records";
                            item.mWithdrawRecords = bannerHeader.model.mWithdrawRecords;

                            items.add(item);

                            for (Object o : item.mWithdrawRecords)
                                params.put(o, bannerHeader.model.mPageTrackData);
                        }
                    }
                    if (bannerHeader.model.mMissions != null) {
                        if (bannerHeader.isCardVisible(4, scrollY)) {
                            TransformListItemModel item = new TransformListItemModel();
                            item.type = "mission";
                            item.mMissions = bannerHeader.model.mMissions;
                            for (BeiJiHomeModel.MissionBean model : bannerHeader.model.mMissions) {
                                if (!"mission_title".equals(model.type) && model.mMissionItemBean != null) {
                                    // Each non-title mission that has item data gets one of two
                                    // fixed labels as its item track data, chosen by mFinished.
                                    // This changes the shared model bean before the report is
                                    // sent.
                                    model.mMissionItemBean.mItemTrackData = model.mMissionItemBean.mFinished ? "已完成" : "未完成";
                                }
                            }
                            items.add(item);

                            for (Object o : item.mMissions)
                                params.put(o, bannerHeader.model.mPageTrackData);
                        }
                    }

                    // The range 0 to items.size() covers the whole list. An empty list still
                    // reaches the tracker, whose batches then send nothing.
                    ExposureTracker.trackExposures(items, params, 0, items.size());

                    // Cleared only when a model was present, so a hide that happens before data
                    // arrives keeps the flag for a later hide.
                    bannerHeader.attached = false;
                }
            }
        } else{
            // When shown again, the withdraw dialog data is requested again.
            registerTopBar();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        scrollY = 0;
    }

    /**
     * Login and logout events each reload the page at once, delivered on the main thread.
     */
    public void onEventMainThread(LoginEvent event) {
        refreshData();
    }

    public void onEventMainThread(LogoutEvent event) {
        refreshData();
    }

    public void onEventMainThread(FlagWrapperA flag) {
        // Only records the request; the reload itself happens in onResume.
        pendingRefresh = flag.enabled;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the fragment is visible and a request is pending, then clears the
        // request so one event gives one reload. A request stays pending through resumes while the
        // fragment is hidden.
        if (isVisible() && pendingRefresh) {
            registerTopBar();
            if (pendingRefresh) {
                refreshData();
                pendingRefresh = false;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            // Undoes the registration made in onCreateView.
            EventBus.getDefault().unregister(this);
        }
    }

    ///////////////////////以下是各种动作
    //刷新列表
    final void refreshData() {
        // Starts the home load and marks the header attached, which arms the next exposure report
        // in onHiddenChanged.
        controller.loadHome(topBarActions);
        headerManager.attached = true;
    }

    private void registerTopBar() {
        controller.loadWithdrawDialog(topBarActions);
    }

    /**
     * The ViewUpdateCallback methods here and below do nothing in this fragment.
     */
    @Override
    public void onTopBarSelected(View target) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * Passed to both controller calls; it gives access to the owning fragment and to the
     * empty-view retry binding.
     */
    public final class TopBarActions {
        // The fragment this object belongs to.
        public final BeiJiFragmentV2 fragment = BeiJiFragmentV2.this;


        //初始化empty错误按钮
        public final void bindEmptyView() {
            // Puts the empty view in its failed state with a retry button that runs refreshData
            // again.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshData();
                }
            });
        }
    }

    final static class ChannelPagerAdapter extends FragmentStatePagerAdapter {
        private List<MartShowTab> tabs;

        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
            // Copies the configured tabs once, so later changes to the returned list do not reach
            // this adapter; ConfigManager must return a non-null list here.
            List<MartShowTab> channels = ConfigManager.getInstance().getBeiJiChannelTabs();
            tabs = new ArrayList<>();
            tabs.addAll(channels);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // The tab's desc is the title shown in the strip.
            return tabs.get(position).desc;
        }

        @Override
        public final Fragment getItem(int position) {
            // Each page is a new BeiJiCategoryTabFragment that gets its tab's cat and desc as
            // arguments, so a page rebuilt by the state adapter receives the same values.
            Fragment fragment = BeiJiCategoryTabFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("cat", tabs.get(position).cat);//传入cat
            bundle.putString("cat_desc", tabs.get(position).desc);//传入cat_desc
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public final int getCount() {
            return tabs == null ? 0 : tabs.size();
        }
    }

    @Override
    public void notifyDoubleClickUpdata() {

    }

    @Override
    public void notifyAdapterUpdate(Bundle bundle) {

    }
}
