/*
 * Shows the "mine" home screen as a pull-to-refresh RecyclerView whose content is a list of
 * sections, each a list of cell models drawn by a binder chosen by the model's class. On view
 * creation it shows data from the disk cache, or from a bundled asset when there is none, and then
 * asks MineHomeDataLoader for fresh data. The loader reports back through the MineHomeView
 * callbacks: cells, completion, error, user info and order badges. onCellsLoaded records which
 * sections hold ad cells in MineAdCache and requests those ads from AdManager. EventBus login,
 * logout and account events set flags that the next onResume reads to pick the reload mode or open
 * the login page.
 */
package com.valsaro.minebex.member.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbrouter.HBRouter;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.ads.AdManager;
import com.valsaro.minebex.account.AccountStub;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.account.LogoutEvent;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.AdsRequestBuilder;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.cell.model.CellTitleModel;
import com.valsaro.minebex.config.ConfigHelper;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.event.RefreshEvent;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.login.manager.LoginManager;
import com.valsaro.minebex.member.login.model.RegisterPopup;
import com.valsaro.minebex.member.mine.ad.AdListenerRegistry;
import com.valsaro.minebex.member.mine.adapter.MineSectionAdapter;
import com.valsaro.minebex.member.mine.data.AssetJsonLoader;
import com.valsaro.minebex.member.mine.data.MineAdCache;
import com.valsaro.minebex.member.mine.data.MineDiskCache;
import com.valsaro.minebex.member.mine.data.MineHomeDataLoader;
import com.valsaro.minebex.member.mine.data.MineUserInfoListener;
import com.valsaro.minebex.member.mine.model.InviteCodeCellModel;
import com.valsaro.minebex.member.mine.model.InviteFriendAreaCellModel;
import com.valsaro.minebex.member.mine.model.MineHomeCellAutumn;
import com.valsaro.minebex.member.mine.model.MineHomeCellAutumnAd;
import com.valsaro.minebex.member.mine.model.MineHomeCellBaseHorizontal;
import com.valsaro.minebex.member.mine.model.MineHomeCellDefault;
import com.valsaro.minebex.member.mine.model.MineHomeCellFinance;
import com.valsaro.minebex.member.mine.model.MineHomeCellOrderMenu;
import com.valsaro.minebex.member.mine.model.MineHomeCellTopBanner;
import com.valsaro.minebex.member.mine.model.MineHomeCellUser;
import com.valsaro.minebex.member.mine.model.MineHomeCellWalletMenu;
import com.valsaro.minebex.member.mine.model.MineHomeCellWeal;
import com.valsaro.minebex.member.mine.model.MineInviteRewardCellModel;
import com.valsaro.minebex.member.mine.model.MineUserInfo;
import com.valsaro.minebex.member.mine.model.RecommendProductsModel;
import com.valsaro.minebex.member.mine.request.GetMineUserInfoRequest;
import com.valsaro.minebex.member.mine.viewbinder.AutumnAdViewBinder;
import com.valsaro.minebex.member.mine.viewbinder.AutumnViewBinder;
import com.valsaro.minebex.member.mine.viewbinder.TitleHeaderBinder;
import com.valsaro.minebex.member.mine.viewbinder.DefaultViewBinder;
import com.valsaro.minebex.member.mine.viewbinder.HorizontalViewBinder;
import com.valsaro.minebex.member.mine.viewbinder.InviteCodeBinder;
import com.valsaro.minebex.member.mine.viewbinder.InviteFriendAreaBinder;
import com.valsaro.minebex.member.mine.viewbinder.MineFinanceBinder;
import com.valsaro.minebex.member.mine.viewbinder.MineInviteRewardBinder;
import com.valsaro.minebex.member.mine.viewbinder.MineTopBar;
import com.valsaro.minebex.member.mine.viewbinder.MineUserBinder;
import com.valsaro.minebex.member.mine.viewbinder.OrderMenuViewBinder;
import com.valsaro.minebex.member.mine.viewbinder.RecommendProductsBinder;
import com.valsaro.minebex.member.mine.viewbinder.TopBannerBinder;
import com.valsaro.minebex.member.mine.viewbinder.WalletMenuBinder;
import com.valsaro.minebex.member.mine.viewbinder.WealBinder;
import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.MineBexPtrHouseLoadingLayout;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.ViewUpdateCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@PageTrack(value = "我的", autoTrack = true)
public class MineHomeFragment extends BaseFragment implements MineHomeDataLoader.MineHomeView, ViewUpdateCallback {

    private PullToRefreshRecyclerView refreshLayout;
    private MineSectionAdapter adapter;
    private MineTopBar headerView;

    /**
     * Created in onCreate with this fragment as its listener; it holds the paging flag hasMore,
     * the loaded sections and the in-flight user info request that onResume checks.
     */
    private MineHomeDataLoader dataManager;

    /**
     * Set by an AccountStub event and read in onResume only when there is no session; there it
     * opens the login page once and is cleared.
     */
    private boolean needRelogin = false;
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    /**
     * Set by login and logout events so that the next onResume reloads in MODE_REFRESH instead of
     * MODE_NONE; onResume clears it right after use.
     */
    private boolean refreshOnAccountChange = false;

    private AutumnManager autumnHelper;
    /**
     * Shares the adapter and keeps adPositions, a map from ad id to the set of section indexes
     * holding that ad, rebuilt on each non-empty onCellsLoaded.
     */
    private MineAdCache bannerHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = new MineHomeDataLoader();
        // The listener must be set before any load starts, because the loader reports every result
        // through it.
        dataManager.listener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration lets the onEventMainThread handlers below receive events.
        EventBus.getDefault().register(this);
        mFragmentView = inflater.inflate(R.layout.member_mine_home_fragment, container, false);
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.empty_view);

        // The top bar sits over the list; the two scroll listeners below drive the alpha of its
        // container and of its background separately.
        headerView = new MineTopBar(getActivity(), (ViewGroup) mFragmentView.findViewById(R.id.container));
        refreshLayout = (PullToRefreshRecyclerView) mFragmentView.findViewById(R.id.ptr_recyclerview);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A pull reloads the extra info in refresh mode and the order badge; the spinner
                // is stopped later by onExtraComplete.
                dataManager.loadExtraInfo(MineHomeDataLoader.MODE_REFRESH);
                dataManager.loadOrderBadge();
            }
        });
        refreshLayout.setHeaderScollListener(new PullToRefreshBase.HeaderScrollListener() {
            @Override
            public void headerScroll(PullToRefreshBase.Orientation orientation, int scrollValue) {
                // Maps the header offset to the container alpha and clamps it to 0..1: -80 gives
                // 0, -40 gives 0.5, and 0 or more gives 1.
                float alpha = (scrollValue + 80) / 80f;
                if (alpha < 0f) {
                    alpha = 0f;
                } else if (alpha > 1f) {
                    alpha = 1f;
                }
                headerView.topBarContainer.setAlpha(alpha);
            }
        });
        MineBexPtrHouseLoadingLayout loadingLayout = new MineBexPtrHouseLoadingLayout(getContext(), PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null);
        refreshLayout.setHeaderLayout(loadingLayout);
        loadingLayout.setBackgroundResource(R.drawable.member_mine_refresh_bg);
        loadingLayout.setAnimationArray(new String[]{"refresh_white.json", "release_white.json"});
        loadingLayout.setTipColor(R.color.white);
        headerView.topBarBackground.setBackgroundResource(R.drawable.member_mine_refresh_bg);
        recyclerView = refreshLayout.getRefreshableView();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Fade the top bar background in with the scrolled distance
                headerView.scrollY += dy;
                // scrollY is a running sum of dy; within 0..maxScrollY the alpha is scrollY/270,
                // so 135 gives 0.5; past maxScrollY it is pinned at 1 and below 0 it is 0.
                if (headerView.scrollY >= 0 && headerView.scrollY <= headerView.maxScrollY) {
                    headerView.topBarBackground.setAlpha(headerView.scrollY / 270f);
                } else if (headerView.scrollY > headerView.maxScrollY) {
                    headerView.topBarBackground.setAlpha(1f);
                } else {
                    headerView.topBarBackground.setAlpha(0f);
                }
                // At the very top the summed dy is reset to 0, so the running total matches the
                // real offset again and the background is fully clear.
                if (!rv.canScrollVertically(-1)) {
                    headerView.scrollY = 0;
                    headerView.topBarBackground.setAlpha(0f);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Starts with no sections; onCellsLoaded fills mData. onUserInfo and onOrderBadge pass a
        // section index to notifyItemChanged.
        adapter = new MineSectionAdapter(this, new ArrayList<List<Object>>());

        autumnHelper = new AutumnManager.Builder().build(getActivity());
        bannerHolder = new MineAdCache();
        EventBus.getDefault().register(bannerHolder);
        // The ad cache gets the adapter so that ad results arriving through its EventBus
        // subscription can reach the list.
        bannerHolder.adapter = adapter;

        // Pairs each cell model class with the binder that draws it; the top banner and ad binders
        // share bannerHolder, and both ad-related binders share autumnHelper.
        adapter.addViewBinder(MineHomeCellTopBanner.class, new TopBannerBinder(bannerHolder));
        adapter.addViewBinder(MineHomeCellUser.class, new MineUserBinder());
        adapter.addViewBinder(MineHomeCellAutumn.class, new AutumnViewBinder(autumnHelper));
        adapter.addViewBinder(MineHomeCellAutumnAd.class, new AutumnAdViewBinder(autumnHelper, bannerHolder));
        adapter.addViewBinder(MineHomeCellWeal.class, new WealBinder());
        adapter.addViewBinder(InviteCodeCellModel.class, new InviteCodeBinder());
        adapter.addViewBinder(MineInviteRewardCellModel.class, new MineInviteRewardBinder());
        adapter.addViewBinder(MineHomeCellDefault.class, new DefaultViewBinder());
        adapter.addViewBinder(MineHomeCellOrderMenu.class, new OrderMenuViewBinder());
        adapter.addViewBinder(MineHomeCellWalletMenu.class, new WalletMenuBinder());
        adapter.addViewBinder(MineHomeCellBaseHorizontal.class, new HorizontalViewBinder());
        adapter.addViewBinder(MineHomeCellFinance.class, new MineFinanceBinder());
        adapter.addViewBinder(RecommendProductsModel.class, new RecommendProductsBinder());
        adapter.addViewBinder(CellTitleModel.class, new TitleHeaderBinder());
        adapter.addViewBinder(InviteFriendAreaCellModel.class, new InviteFriendAreaBinder());

        // Paging goes on while the loader's hasMore is true; each extra page is requested in
        // MODE_LOAD_MORE and arrives in onCellsLoaded.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return dataManager.hasMore;
            }

            @Override
            public void onLoadMore() {
                dataManager.loadCells(MineHomeDataLoader.MODE_LOAD_MORE);
            }
        });
        // The end-of-list footer is offered exactly when hasMore is false, the opposite of
        // canLoadMore above.
        adapter.setFooterListener(new ViewProviderHolder.ViewProvider() {
            @Override
            public boolean isAvailable() {
                return !dataManager.hasMore;
            }

            @Override
            public View createView(Context context, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.loadmore_listfooter_last, parent, false);
            }
        });
        recyclerView.setAdapter(adapter);
        // The fetching state stays until the first onCellsLoaded hides the empty view or
        // onExtraError switches it to failed.
        emptyView.resetAsFetching();

        // Show cached data first, falling back to the bundled asset
        JsonObject cache = MineDiskCache.readCache();
        if (cache == null) {
            cache = AssetJsonLoader.loadAssetJson("mine_home_resp.json");
        }
        // When neither cache nor asset yields JSON, nothing is parsed and the fetching view stays
        // up until the network result.
        if (cache != null) {
            dataManager.parseAndCache(cache, MineHomeDataLoader.MODE_REFRESH);
        }
        // The network load runs whether or not cached data was shown.
        dataManager.loadExtraInfo(MineHomeDataLoader.MODE_REFRESH);
        return mFragmentView;
    }

    @Override
    public void onExtraComplete() {
        // The refresh indicator is stopped 150 ms after completion rather than at once.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.onRefreshComplete();
            }
        }, 150);
    }

    @Override
    public void onCellsLoaded(List<List<Object>> pagedCells, int mode) {
        // The empty view is hidden even when the result holds no sections.
        emptyView.setVisibility(View.GONE);
        // Record which sections hold each ad and request those ads
        if (pagedCells != null && !pagedCells.isEmpty()) {
            // The map is cleared only for a non-empty result, so an empty result keeps the
            // previous ad positions.
            bannerHolder.adPositions.clear();
            for (int section = 0; section < pagedCells.size(); section++) {
                List<Object> cells = pagedCells.get(section);
                int count = cells != null ? cells.size() : 0;
                for (int index = 0; index < count; index++) {
                    Object cell = cells.get(index);
                    int adId;
                    String adName;
                    if (cell instanceof MineHomeCellAutumnAd) {
                        MineHomeCellAutumnAd autumnAd = (MineHomeCellAutumnAd) cell;
                        adId = AppUtils3.parseIntSafe(autumnAd.mAdId);
                        adName = autumnAd.mAdName;
                    } else if (cell instanceof MineHomeCellTopBanner) {
                        MineHomeCellTopBanner banner = (MineHomeCellTopBanner) cell;
                        adId = AppUtils3.parseIntSafe(banner.mAdId);
                        adName = banner.mAdName;
                    } else {
                        adName = "";
                        adId = 0;
                    }
                    // Only positive ids count; other cells keep adId 0 and are skipped. If ad 12
                    // sits in sections 1 and 4, adPositions maps 12 to {1, 4}, and a load request
                    // is sent once for each of the two cells.
                    if (adId > 0) {
                        if (bannerHolder.adPositions.indexOfKey(adId) < 0) {
                            Set<Integer> sections = new HashSet<>();
                            sections.add(section);
                            bannerHolder.adPositions.put(adId, sections);
                        } else {
                            bannerHolder.adPositions.get(adId).add(section);
                        }
                        AdManager.getInstance().putAdName(adId, adName);
                        AdsRequestBuilder request = new AdsRequestBuilder().withId(adId);
                        AdManager.getInstance().loadAds(request);
                    }
                }
            }
        }
        // Refresh resets the adapter's load-more state, load-more marks the page as finished, and
        // MODE_NONE does neither.
        if (mode == MineHomeDataLoader.MODE_REFRESH) adapter.reset();
        else if (mode == MineHomeDataLoader.MODE_LOAD_MORE) adapter.onLoadFinished();
        if (pagedCells != null && !pagedCells.isEmpty()) {
            // The adapter shows exactly the sections passed in, replacing what it held, so a
            // load-more result shows only the sections it contains.
            adapter.mData.clear();
            // In MODE_NONE the loader's stored sections are appended to the passed list itself
            // before it is copied into the adapter.
            if (mode == MineHomeDataLoader.MODE_NONE) pagedCells.addAll(dataManager.pagedCells);
            adapter.mData.addAll(pagedCells);
        }
        // The list is redrawn even for an empty result, so the reset or finished load-more state
        // shows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onExtraError() {
        // On error the failed state is shown with a retry. A tap reloads in refresh mode.
        emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataManager.loadExtraInfo(MineHomeDataLoader.MODE_REFRESH);
            }
        });
    }

    @Override
    public void onUserInfo(MineUserInfo userInfo) {
        if (userInfo != null) {
            // After saving the info, every section holding a MineHomeCellUser is rebound; a
            // section with two such cells is notified twice.
            UserSessionManager.saveUserInfo(userInfo);
            for (int section = 0; adapter.mData != null && section < adapter.mData.size(); section++) {
                List<Object> cells = adapter.mData.get(section);
                int count = cells != null ? cells.size() : 0;
                for (int index = 0; index < count; index++) {
                    if (cells.get(index) instanceof MineHomeCellUser) {
                        adapter.notifyItemChanged(section);
                    }
                }
            }
        }
    }

    @Override
    public void onOrderBadge(OrderBadge orderBadge) {
        // The badge is stored in BadgeManager, and the top bar and every section holding an order
        // menu cell redraw from it.
        BadgeManager.setOrderBadge(orderBadge);
        headerView.refreshBadge();
        for (int section = 0; adapter.mData != null && section < adapter.mData.size(); section++) {
            List<Object> cells = adapter.mData.get(section);
            int count = cells != null ? cells.size() : 0;
            for (int index = 0; index < count; index++) {
                if (cells.get(index) instanceof MineHomeCellOrderMenu) {
                    adapter.notifyItemChanged(section);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(UserSessionManager.hasSession()){
            // A new user info request is sent only when none exists or the last one has finished,
            // so repeated resumes don't send overlapping requests.
            if (UserSessionManager.hasSession() && (dataManager.userInfoRequest == null || dataManager.userInfoRequest.isFinished)) {
                dataManager.userInfoRequest = new GetMineUserInfoRequest();
                dataManager.userInfoRequest.setRequestListener(new MineUserInfoListener(dataManager));
                RequestSender.send(dataManager.userInfoRequest);
            }
            dataManager.loadOrderBadge();
        }else if(needRelogin) {
            ToastUtils.showShortToast("请重新登录");
            HBRouter.open(getActivity(), String.format("minebex://bb/user/login"));
            needRelogin = false;
            return;
        }
        // Reached with a session, or without one when no relogin is pending; the badge and list
        // are redrawn from the current state.
        headerView.refreshBadge();
        adapter.notifyDataSetChanged();
        // Uses MODE_REFRESH only on the first resume after a login or logout; clearing the flag
        // makes later resumes use MODE_NONE.
        dataManager.loadExtraInfo(refreshOnAccountChange ? MineHomeDataLoader.MODE_REFRESH : MineHomeDataLoader.MODE_NONE);
        refreshOnAccountChange = false;
        postConfigEvent();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again, not when it is hidden.
        if (!hidden)
            postConfigEvent();
    }

    private void postConfigEvent() {
        ConfigHelper configHelper = new ConfigHelper();
        // The handler is called directly on the current thread instead of through EventBus, so
        // only this fragment gets the event.
        onEventMainThread(configHelper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the helper built in onCreateView and ends the ad cache's EventBus subscription
        // made there.
        autumnHelper.close();
        EventBus.getDefault().unregister(bannerHolder);
    }

    @Override
    public void notifyAdapterUpdate(Bundle bundle) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void notifyDoubleClickUpdata() {
    }

    @Override
    public void onTopBarSelected(View v) {

    }

    public void onEventMainThread(RegisterPopup popup) {
        // A null popup is ignored; otherwise LoginManager shows it over the current activity.
        if (popup != null) {
            LoginManager.showRegisterPopup(getActivity(), popup);
        }
    }

    public void onEventMainThread(LogoutEvent event) {
        // Jumps to the top and redraws for the changed account; the reload itself waits for
        // onResume, which sees the flag.
        recyclerView.scrollToPosition(0);
        adapter.notifyDataSetChanged();
        refreshOnAccountChange = true;
    }

    public void onEventMainThread(LoginEvent event) {
        // Handled the same way as logout: scroll to the top, redraw now, and refresh fully on the
        // next resume.
        recyclerView.scrollToPosition(0);
        adapter.notifyDataSetChanged();
        refreshOnAccountChange = true;
    }

    public void onEventMainThread(AccountStub event) {
        // Only marks the state; the login page opens on the next onResume if there is still no
        // session.
        needRelogin = true;
    }

    public void onEventMainThread(AdsLoadedEvent event) {
        if (event == null) return;
        // Only non-empty ad results are passed on to the registered ad listeners.
        if (event.ads != null && !event.ads.isEmpty())
            AdListenerRegistry.dispatchAdResult(event);
    }

    public void onEventMainThread(RefreshEvent event) {
        // Any posted RefreshEvent reloads the extra info in refresh mode, just as a pull does.
        dataManager.loadExtraInfo(MineHomeDataLoader.MODE_REFRESH);
    }

    public void onEventMainThread(ConfigHelper configHelper) {
    }

}
