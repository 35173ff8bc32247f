/*
 * Drives the VIP home page, a pull-to-refresh RecyclerView with a vertical strip of module cards
 * as its list header and a floating top bar that holds the open button. VipHomeLoader fetches
 * pages and reports back through onPageLoaded, onLoadFinished and onLoadFailed. A full load binds
 * every registered card and replaces the recommended list, while an incremental load appends to
 * it. Reloads come from the pull gesture, load-more, the retry button, EventBus events that set
 * needRefresh, and a staleness check on resume that reads a stored timestamp. The exposure tracker
 * is created lazily in getPageListener, so list data that arrives before it exists is held in
 * pendingTask.
 */
package com.valsaro.minebex.vip.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.account.LogoutEvent;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.superclass.AnalyseDataTransformer;
import com.valsaro.minebex.e.PromotionModel2;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.MineBexPtrHouseLoadingLayout;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.ViewUpdateCallback;
import com.valsaro.minebex.vip.R;
import com.valsaro.minebex.vip.util.VipTextUtils;
import com.valsaro.minebex.vip.home.adapter.VipHomeAdapter;
import com.valsaro.minebex.vip.home.card.AdBannerCard;
import com.valsaro.minebex.vip.home.card.CardCallbacks;
import com.valsaro.minebex.vip.home.card.CardFactory;
import com.valsaro.minebex.vip.home.card.HotspotCard;
import com.valsaro.minebex.vip.home.card.NotVipUserInfoCard;
import com.valsaro.minebex.vip.home.card.OpenTopButtonCard;
import com.valsaro.minebex.vip.home.card.UpgradeBenefitsCard;
import com.valsaro.minebex.vip.home.card.VipRightsHolder;
import com.valsaro.minebex.vip.home.card.VipSecondRewardHolder;
import com.valsaro.minebex.vip.home.card.VipUpgradePresentCell;
import com.valsaro.minebex.vip.home.card.VipUserInfoCell;
import com.valsaro.minebex.vip.home.card.VipUserInfoHolder;
import com.valsaro.minebex.vip.home.manager.ModuleScrollListener;
import com.valsaro.minebex.vip.home.manager.VipCellContainer;
import com.valsaro.minebex.vip.home.manager.VipHomeListener;
import com.valsaro.minebex.vip.home.manager.VipHomeLoader;
import com.valsaro.minebex.vip.home.manager.VipShareManager;
import com.valsaro.minebex.vip.home.model.VipData;
import com.valsaro.minebex.vip.home.model.VipOpenTopBtn;
import com.valsaro.minebex.vipinfo.VipInfoManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@PageTrack(name = "VIP\u4f1a\u5458\u5361", enabled = true)
public class VipFragment extends BaseFragment implements ViewUpdateCallback, VipHomeListener {

    private View rootView;
    private RecyclerView recyclerView;

    /**
     * 头部悬浮栏
     */
    private ViewGroup topContainer;

    /**
     * 作为列表头部添加的卡片容器
     */
    private LinearLayout bottomContainer;

    /**
     * Wraps recyclerView, which is its refreshable view; onRefreshComplete is called on it from
     * onLoadFinished to end the pull animation.
     */
    PullToRefreshRecyclerView pullToRefreshView;

    /**
     * Shown as fetching in onActivityCreated, switched to a failure state with a retry click on a
     * failed full load, and hidden after any non-null page arrives.
     */
    private EmptyView emptyView;

    /**
     * 负责加载整个页面数据
     */
    VipHomeLoader presenter;

    /**
     * 适配recyclerview
     */
    VipHomeAdapter adapter;

    /**
     * 全局暴光监听
     */
    RecyclerViewExposureTracker trackHelper;
    /**
     * Set only when a full load with items arrives before trackHelper exists; getPageListener runs
     * it once and clears it, and a later full load overwrites it, so only the latest page's ids
     * are replayed.
     */
    private Runnable pendingTask;

    /**
     * 通过外部触发{@linkplain #refreshData()}刷新数据
     */
    private boolean needRefresh = false;

    /**
     * 首次onResume时不做刷新检查
     */
    private boolean firstResume = true;

    /**
     * 刷新时间,单位s
     */
    private int refreshInterval = 1800;

    /**
     * Also handed to the adapter; its mAutumn is closed in onDestroyView.
     */
    private VipShareManager topBarManager;

    /**
     * Holds every card in mCellViews under a string key; the lifecycle methods below walk that map
     * to fan callbacks out to the cards.
     */
    private VipCellContainer moduleManager;

    /**
     * The && binds tighter than ||, so a reload happens if needRefresh is set, or if a session
     * exists and the VIP channel badge count is above zero, and only when the fragment becomes
     * visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (needRefresh || UserSessionManager.hasSession() && BadgeManager.getMessageBadge().mVipChannelCnt > 0) {
                refreshData();
            }
        }
        // Runs for both hiding and showing, passing the hidden flag to each card that implements
        // the visibility callback.
        Set<Map.Entry<String, CardFactory>> entries = moduleManager.mCellViews.entrySet();
        for (Map.Entry<String, CardFactory> entry : entries) {
            CardFactory secondRewardHolder = entry.getValue();
            if (secondRewardHolder != null && secondRewardHolder instanceof CardCallbacks.VisibilityListener) {
                ((CardCallbacks.VisibilityListener) secondRewardHolder).onVisibilityChanged(hidden);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_vip, container, false);
        presenter = new VipHomeLoader(this);
        // Starts the first full load (page 0) as soon as the layout is inflated; onResume skips
        // its first staleness check so this load is not followed by a second one.
        presenter.requestPage(0);

        topBarManager = new VipShareManager(getActivity());
        // 初始化下拉刷新
        MineBexPtrHouseLoadingLayout loadingLayout = new MineBexPtrHouseLoadingLayout(getContext(), PullToRefreshBase.Mode
                .PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null);
        // 设置下拉刷新背景
        loadingLayout.setBackgroundResource(R.drawable.vip_refresh_bg);
        // 设置下拉刷新提示文字颜色
        loadingLayout.setTipColor(R.color.white);
        // 设置动画
        loadingLayout.setAnimationArray(new String[]{"refresh_white.json", "release_white.json"});
        pullToRefreshView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.vip_home_scrollview);
        topContainer = (ViewGroup) rootView.findViewById(R.id.vip_top_container);
        emptyView = (EmptyView) rootView.findViewById(R.id.empty_view);

        // Built in code rather than inflated; it becomes the adapter's header view and receives
        // the normal card views from moduleManager.
        bottomContainer = new LinearLayout(getActivity());
        bottomContainer.setOrientation(LinearLayout.VERTICAL);

        pullToRefreshView.setHeaderLayout(loadingLayout);
        //初始化适配器
        adapter = new VipHomeAdapter(getActivity(), topBarManager);
        //初始化recyclerview
        recyclerView = pullToRefreshView.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter.mHeaderView = bottomContainer;
        // A pull always asks for page 0, the full reload that onPageLoaded handles with
        // incremental false.
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (presenter != null) {
                    presenter.requestPage(0);
                }
            }
        });
        // The adapter asks canLoadMore from the loader's mHasMore flag; load-more asks for page 1,
        // while full reloads elsewhere use page 0.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return presenter.mHasMore;
            }

            @Override
            public void onLoadMore() {
                presenter.requestPage(1);
            }
        });
        // The end-of-list footer view is offered only once the adapter reports that no more data
        // is left.
        adapter.setFooterListener(new ViewProviderHolder.ViewProvider() {
            @Override
            public final boolean isAvailable() {
                return adapter.hasNoMoreData();
            }

            @Override
            public final View createView(Context context, ViewGroup parent) {
                return LayoutInflater.from(context)
                        .inflate(R.layout.vip_product_bottom_view_layout, parent, false);
            }
        });
        // Before getPageListener has created trackHelper, every item maps to an empty string.
        adapter.dataTransformer = new AnalyseDataTransformer() {
            @Override
            public final Object transform(Object o) {
                return trackHelper != null ? trackHelper.getExposedType(o) : "";
            }
        };

        // The pull mode is applied one second after the view is created instead of straight away.
        pullToRefreshView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }, 1000);
        recyclerView.setAdapter(adapter);

        // The card container gets bottomContainer for the normal cards and topContainer as its
        // float view.
        moduleManager = new VipCellContainer(getActivity(), bottomContainer, topContainer);
        VipCellContainer cellContainer = moduleManager;
        // 注册各模块卡片
        cellContainer.addCell("vip_user_info", new VipUserInfoCell());
        cellContainer.addCell("not_vip_user_info", new NotVipUserInfoCard());
        cellContainer.addCell("vip_upgrade_benefits_card", new VipUserInfoHolder(cellContainer.mCellListener));
        cellContainer.addCell("not_vip_upgrade_benefits_card", new UpgradeBenefitsCard(cellContainer.mCellListener));
        cellContainer.addCell("vip_right", new VipRightsHolder());
        cellContainer.addCell("vip_ad", new AdBannerCard());
        cellContainer.addCell("vip_hotspot_ads", new HotspotCard());
        cellContainer.addCell("vip_upgrade_present", new VipUpgradePresentCell());
        cellContainer.addCell("vip_high_return", new VipSecondRewardHolder());
        // 顶部开通按钮放在悬浮栏中，初始隐藏
        CardFactory<VipOpenTopBtn> openTopBtnCard = new OpenTopButtonCard();
        // Put straight into mCellViews instead of through addCell, so its view goes into the
        // floating bar; it still receives bind and lifecycle callbacks with the other cards.
        cellContainer.mCellViews.put("vip_open_top_btn", openTopBtnCard);
        // With no float view, the button card stays in the map but its view is never attached.
        if (cellContainer.mFloatView != null) {
            cellContainer.mFloatView.setVisibility(View.GONE);
            cellContainer.mFloatView.addView(openTopBtnCard.createView(cellContainer.mContext, cellContainer.mContainer));
        }
        // Scrolling the list is reported to the card container.
        recyclerView.addOnScrollListener(new ModuleScrollListener(cellContainer));
        // Registered here and unregistered in onDestroyView, so the event handlers below only run
        // while the view exists.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The empty view shows the fetching state until the first page or a failure arrives.
        emptyView.resetAsFetching();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded because EventBus would complain about unregistering a subscriber it does not
        // hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (topBarManager != null) {
            topBarManager.mAutumn.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each card that implements the hide callback gets onHide on resume, and onPause below
        // calls onShow on the show-callback cards.
        Set<Map.Entry<String, CardFactory>> entries = moduleManager.mCellViews.entrySet();
        for (Map.Entry<String, CardFactory> entry : entries) {
            CardFactory secondRewardHolder = entry.getValue();
            if (secondRewardHolder != null && secondRewardHolder instanceof CardCallbacks.HideListener) {
                ((CardCallbacks.HideListener) secondRewardHolder).onHide();
            }
        }
        // The first resume follows onCreateView, which already started a load, so the staleness
        // check is skipped once.
        if (firstResume) {
            firstResume = false;
        } else {
            notifyAdapterUpdate(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Set<Map.Entry<String, CardFactory>> entries = moduleManager.mCellViews.entrySet();
        for (Map.Entry<String, CardFactory> entry : entries) {
            CardFactory secondRewardHolder = entry.getValue();
            if (secondRewardHolder != null && secondRewardHolder instanceof CardCallbacks.ShowListener) {
                ((CardCallbacks.ShowListener) secondRewardHolder).onShow();
            }
        }
    }

    @Override
    public void notifyAdapterUpdate(Bundle bundle) {
        // With no stored time the default is the current server time, so the elapsed time is 0 and
        // only the hour-window rule below can trigger a reload.
        long lastRefreshTime = PreferenceUtils.getLongOrDefault(getActivity(), "vip_refresh",
                TimeUtils.getServerTimeMillis());
        // refreshInterval is in seconds, so 1800 gives 1,800,000 ms; a last refresh 40 minutes ago
        // (2,400,000 ms) is stale and reloads.
        boolean shouldRefresh = TimeUtils.getServerTimeMillis() - lastRefreshTime > refreshInterval * 1000;
        if (!shouldRefresh) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(TimeUtils.getServerTimeMillis());
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // Otherwise a reload is allowed only in the first half hour after 00:00, 09:00 or
            // 21:00 server time.
            shouldRefresh = (hour == 0 || hour == 9 || hour == 21) && minute <= 30;
            // Setting minutes to 0 (seconds are kept) gives the start of the current hour: at
            // 09:10 with the last refresh at 08:55, 09:00 is later, so it reloads; with the last
            // refresh at 09:05 it does not.
            calendar.set(Calendar.MINUTE, 0);
            shouldRefresh = shouldRefresh && calendar.getTimeInMillis() > lastRefreshTime;
        }
        if (shouldRefresh) {
            refreshData();
        }
    }

    @Override
    public final void onPageLoaded(VipData data, boolean incremental) {
        if (data == null) {
            return;
        }

        // The server's interval replaces the 1800 s default and drives later staleness checks.
        refreshInterval = data.mRefreshInterval;

        // Incremental pages append only when the item list is non-null; an empty list is still
        // passed on.
        if (incremental) {
            if (data.vipDoubleItemModel != null && data.vipDoubleItemModel.recommendItems != null) {
                adapter.setData(data.vipDoubleItemModel, false, presenter.mHasMore);
                if (trackHelper != null) {
                    trackHelper.addIds(false, data.mPageTrackData, data.vipDoubleItemModel.recommendItems);
                }
                adapter.onLoadFinished();
            }
        } else {
            // A full load returns to the top, binds every card, including the floating button
            // card, then rebuilds the list from scratch.
            recyclerView.scrollToPosition(0);
            Collection<CardFactory> cells = moduleManager.mCellViews.values();
            for (CardFactory cell : cells) {
                cell.bind(data);
            }
            // Old items are dropped before the footer is removed and the new page is set.
            adapter.mData.clear();
            // 移除列表末尾的加载更多项
            if (adapter.hasFooter()) {
                // The removal is reported at the old last position while the footer still counts
                // in getItemCount(). Clearing the field first would report the wrong index.
                adapter.notifyItemRemoved(adapter.getItemCount() - 1);
                adapter.reset();
            }
            // A full page with no items leaves the list empty and skips the tracker.
            if (data.vipDoubleItemModel != null && data.vipDoubleItemModel.recommendItems != null && !data.vipDoubleItemModel.recommendItems.isEmpty()) {
                adapter.setData(data.vipDoubleItemModel, true, presenter.mHasMore);
                if (trackHelper != null) {
                    this.trackHelper.addIds(true, data.mPageTrackData, data.vipDoubleItemModel.recommendItems);
                } else {
                    // The tracker does not exist yet, so the ids are replayed when getPageListener
                    // creates it.
                    pendingTask = new Runnable() {
                        @Override
                        public final void run() {
                            trackHelper.addIds(true, data.mPageTrackData, data.vipDoubleItemModel.recommendItems);
                        }
                    };
                }
                adapter.onLoadFinished();
            }
            // The whole list is redrawn after a full load, whether or not items were set.
            adapter.notifyDataSetChanged();
            this.emptyView.setVisibility(View.GONE);
            VipTextUtils.openAd(getActivity(), data.mVipUpgradeTarget);
        }
        // Reached for both incremental and full pages, so any non-null page hides the empty view.
        this.emptyView.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadFinished() {
        // Ends the pull animation, clears the pending reload flag and stores the server time that
        // notifyAdapterUpdate compares against.
        pullToRefreshView.onRefreshComplete();
        needRefresh = false;
        PreferenceUtils.putLong(AppGlobals.getApplication(), "vip_refresh", TimeUtils.getServerTimeMillis());
    }

    @Override
    public final void onLoadFailed(boolean loadMore) {
        // A failed load-more is left to the adapter's footer; a failed full load shows the failure
        // state, whose click runs refreshData.
        if (loadMore) {
            adapter.onLoadFailed2();
        } else {
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    refreshData();
                }
            });
        }
    }

    @Override
    public void notifyDoubleClickUpdata() {
    }

    @Override
    public void onTopBarSelected(View view) {

    }

    /**
     * Login and logout only mark the page stale; the reload happens the next time onHiddenChanged
     * reports the fragment shown.
     */
    public void onEventMainThread(LoginEvent event) {
        needRefresh = true;
    }

    public void onEventMainThread(LogoutEvent event) {
        needRefresh = true;
    }

    /**
     * The home trigger only marks the page stale; the info trigger reloads at once when the
     * fragment is visible, otherwise it defers the reload to when the fragment is shown again.
     */
    public void onEventMainThread(String event) {
        if (event.equals("BBVipHomeTriggleFetchData")) {
            needRefresh = true;
        }

        if (event.equals("BBVipInfoTriggleFetchData")) {
            if (!isHidden()) {
                VipInfoManager.getInstance().refreshVipInfo(1);
                refreshData();
            } else {
                needRefresh = true;
            }
        }
    }

    /**
     * A promotion event marks the page stale only when the cached VIP info has a level above 0 and
     * status 1.
     */
    public void onEventMainThread(PromotionModel2 event) {
        if (VipInfoManager.getInstance().loadCachedVipInfo().mVipLevel > 0 &&
                VipInfoManager.getInstance().loadCachedVipInfo().mVipStatus == 1) {
            needRefresh = true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Refreshes the VIP info, then asks for a full reload; before onCreateView has created the
     * loader only the info refresh happens.
     */
    public final void refreshData() {
        VipInfoManager.getInstance().refreshVipInfo(1);
        if (presenter != null) {
            presenter.requestPage(0);
        }
    }

    @Override
    public List<PageListener> getPageListener() {
        ArrayList<PageListener> list = new ArrayList<>();
        // Each call builds a new tracker and replaces the previous one, which dataTransformer and
        // onPageLoaded then use.
        trackHelper = new RecyclerViewExposureTracker(pullToRefreshView);
        list.add(trackHelper);
        Map<String, Object> arg = new HashMap<>();
        arg.put("e_name", "VIP\u9891\u9053\u9875_\u5206\u4eab\u8d5a\u94b1\u5546\u54c1\u5217\u8868\u66dd\u5149");
        trackHelper.setExtraParams(arg);
        // Replays the ids of a full page that loaded before the tracker existed, then clears the
        // task so it runs once.
        if (pendingTask != null) {
            pendingTask.run();
            pendingTask = null;
        }
        return list;
    }

}
