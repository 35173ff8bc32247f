/*
 * Shows a paged, pull-to-refresh list of oversea mart shows under a header of top ad banners, and
 * lets the user add or remove a brand from their collection. onCreate resolves the request URL,
 * and onCreateView builds the list, header and adapter, then calls refresh, which sends page 1
 * through refreshListener. Scrolling to the end calls loadMore, which asks for pageIndex + 1
 * through loadMoreListener. Both paths share the single overseaListRequest slot, so only one list
 * request runs at a time, and hasMore gates further loads. Top banners are rebuilt when an
 * AdsEvent arrives on the EventBus, which is registered in onCreateView and unregistered in
 * onDestroy.
 */
package com.valsaro.minebex.module.oversea.fragment;

import com.valsaro.minebex.utils.DisplayUtils;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.views.SimpleTopBar.TopBarListener;
import com.valsaro.minebex.event.AdsEvent;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.manager.MineBexAdsManager;
import com.valsaro.minebex.manager.MineBexAdsManager.AdsType;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.CollectionEvent;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.MartShowTab;
import com.valsaro.minebex.model.net.request.AddCollectionEventRequest;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.DelCollectionEventRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.oversea.adapter.OverseaAdapter;
import com.valsaro.minebex.module.oversea.model.OverseaList;
import com.valsaro.minebex.module.oversea.request.GetOverseaListRequest;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdClickHandler;
import com.valsaro.minebex.utils.ads.AdsJumpCallback;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.NestedListView;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import com.valsaro.minebex.utils.CollectionCache;

public class OverseaTodayFragment extends BaseMinebexFragment implements TopBarListener {

    private static int maxPageSize = 1000;

    protected LinearLayout topAdsContainer;
    protected LinearLayout centerPromotionContainer;
    protected LinearLayout bottomAdsContainer;
    /**
     * Action for the empty view when page 1 has no shows: inside HomeActivity it switches to tab
     * 0, anywhere else it opens the home screen through IntentUtils.
     */
    View.OnClickListener emptyActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).setCurrentTab(0);
            } else {
                IntentUtils.goHome(getActivity());
            }
        }
    };
    protected AdClickHandler adsClickHandler;
    /**
     * Total item count reported by the last page-1 response, handed to the back-to-top button when
     * it is attached.
     */
    protected int totalCount;
    /**
     * 是否还有更多数据可加载
     */
    protected boolean hasMore;
    protected LinearLayout headerView;
    protected NestedListView pullRefreshList;
    protected ListView listView;
    protected BackToTopButton backToTopButton;
    protected GetOverseaListRequest overseaListRequest;
    protected EmptyView emptyView;
    OverseaAdapter adapter;
    /**
     * Last page shown successfully: set to 1 on each refresh and bumped on each successful next
     * page, so loadMore always asks for pageIndex + 1.
     */
    int pageIndex;
    private MartShowTab[] martShowTabs = new MartShowTab[0];
    // 用于判断是否需要刷新
    long lastRefreshTime = -1;
    /**
     * URL sent with every list request, after the "gender_age" placeholder has been filled in by
     * fillGenderAge.
     */
    protected String apiUrl;
    /**
     * When true, pulling is switched off and the top banners stay hidden; it must be set before
     * onCreateView, because that is the only place the pull mode is applied.
     */
    protected boolean disabled = false;

    private AddCollectionEventRequest addCollectionRequest;
    private DelCollectionEventRequest delCollectionRequest;

    /**
     * Brand of the most recent add or remove call. Both collection listeners read this field when
     * a response arrives, so a later call of either kind changes which brand an earlier response
     * updates.
     */
    int brandId;

    /**
     * 添加收藏
     */
    public void addCollection(int eventId, int brandId) {
        this.brandId = brandId;
        // A new add request is built only when none exists or the last one has finished; calls
        // made while one is pending are dropped, not queued.
        if (addCollectionRequest == null || addCollectionRequest.isFinished) {
            addCollectionRequest = new AddCollectionEventRequest();
            addCollectionRequest.setEventId(eventId).setBrandId(brandId).setRequestListener
                    (addCollectionListener);
            addRequestToQueue(addCollectionRequest);
        }
    }

    /**
     * 移除收藏
     */
    public void removeCollection(int brandId) {
        this.brandId = brandId;
        if (delCollectionRequest == null || delCollectionRequest.isFinished) {
            delCollectionRequest = new DelCollectionEventRequest();
            // The delete request takes the brand id as a string, so it is built by concatenation
            // here.
            delCollectionRequest.setBrandId("" + brandId).setRequestListener(delCollectionListener);
            addRequestToQueue(delCollectionRequest);
        }
    }


    private ApiRequestListener<OverseaList> refreshListener = new SimpleListener<OverseaList>() {
        @Override
        public void onSuccess(OverseaList list) {
            handleFirstPage(list);
        }

        @Override
        public void onComplete() {
            // Runs after every refresh, whether it succeeded or failed, and logs the current page
            // index.
            TrackingReporter.logEvent(getActivity(), 6022, String.valueOf(OverseaTodayFragment.this.pageIndex));
            pullRefreshList.a();
        }

        // Replaces the adapter contents with page 1 and resets pageIndex to 1. hasMore is true
        // while the server count exceeds the items the adapter holds: for example, mCount 45 with
        // 20 items gives true.
        public void handleFirstPage(OverseaList list) {
            pageIndex = 1;
            adapter.clear();
            totalCount = list.mCount;
            initBackToTop();
            if (list.mOverseaMartshows != null && !list.mOverseaMartshows.isEmpty()) {
                // An image height of 0 falls back to a fixed ratio; otherwise the ratio is height
                // / width, so 400 / 800 gives 0.5.
                if (list.imgHeight == 0) {
                    adapter.setRatioAndSource(0.46666667f, list.mCat);
                } else {
                    adapter.setRatioAndSource((float) list.imgHeight / list.imgWidth, list.mCat);
                }
                if (!TextUtils.isEmpty(list.mStartTip)) {
                    adapter.setStartTip(list.mStartTip);
                }
                adapter.setData(list.mOverseaMartshows);
                hasMore = list.mCount > adapter.getOverseaItemCount();
            } else {
                hasMore = false;
                // With no shows, no more pages are offered, and the empty view gets a go-home
                // action.
                emptyView.reset(R.drawable.img_hwgou_none, R.string
                                .no_oversea_show_item, -1,
                        R.string.go_to_home, emptyActionListener);
            }
            adapter.notifyDataSetChanged();
            // The in-memory timestamp uses elapsedRealtime, which wall-clock changes do not
            // affect. The stored preference uses server time instead.
            lastRefreshTime = SystemClock.elapsedRealtime();
            PrefUtils.put(getActivity(), "oversea_refresh", TimeUtils.getServerTimeMillis());
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                // -1 marks "no valid refresh", which makes onActivityCreated skip its age check.
                // It is reset only while the fragment is attached to an activity.
                lastRefreshTime = -1;
            }
            emptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Retry sends page 1 again and puts the empty view back into its fetching
                    // state.
                    refresh();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    private ApiRequestListener<OverseaList> loadMoreListener = new SimpleListener<OverseaList>() {
        @Override
        public void onSuccess(OverseaList list) {
            handleNextPage(list);
        }

        // pageIndex moves forward on any successful response, even an empty page; an empty page
        // also sets hasMore to false, which stops further loads.
        public void handleNextPage(OverseaList list) {
            pageIndex++;
            pullRefreshList.a();
            if (list.mOverseaMartshows != null && !list.mOverseaMartshows.isEmpty()) {
                adapter.setData(list.mOverseaMartshows);
                adapter.notifyDataSetChanged();
                TrackingReporter.logEvent(getActivity(), 6022, String.valueOf(OverseaTodayFragment.this.pageIndex));
                // Recomputed from the count in this response against the adapter's current item
                // count.
                hasMore = list.mCount > adapter.getOverseaItemCount();
            } else {
                hasMore = false;
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            // pageIndex is left unchanged on error, so the next loadMore asks for the same page
            // again.
            pullRefreshList.b();
        }
    };

    private ApiRequestListener<CommonData> addCollectionListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            handleAddCollection(data);
        }

        @Override
        public void onComplete() {

        }

        // On success it caches a CollectionEvent that carries only the shared brandId, then
        // redraws the list so the items reflect the new state. On failure it shows the server's
        // message.
        public void handleAddCollection(CommonData data) {
            if (data.success) {
                CollectionEvent event = new CollectionEvent();
                event.brandId = brandId;
                CollectionCache.addCollectionEvent(getActivity(), event);
                adapter.notifyDataSetChanged();
                ToastUtils.show("");
            } else {
                ToastUtils.show(data.message);
            }
        }

        @Override
        public void onError(Exception e) {

        }
    };

    private ApiRequestListener<CommonData> delCollectionListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            handleDelCollection(data);
        }

        @Override
        public void onComplete() {

        }

        public void handleDelCollection(CommonData ad) {
            if (ad.success) {
                // Removal is keyed by the shared brandId field, not by anything in the response.
                CollectionCache.removeCollectionEvent(getActivity(), brandId);
                ToastUtils.show("");
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(ad.message);
            }
        }

        @Override
        public void onError(Exception e) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageIndex = 1;
        adsClickHandler = AdClickHandler.getInstance();
        // toArray with a zero-length array returns a new array sized to the list. The first
        // available tab's URL becomes the default apiUrl.
        martShowTabs = ConfigManager.getInstance().getAvailableMartShowTabs().toArray(martShowTabs);
        if (!TextUtils.isEmpty(martShowTabs[0].api_url))
            apiUrl = fillGenderAge(martShowTabs[0].api_url);

        // Fragment arguments, when present, take precedence over the tab URL through the "url"
        // key.
        if (getArguments() != null) {
            apiUrl = getArguments().getString("url");
            apiUrl = fillGenderAge(apiUrl);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_oversea_today, container, false);
        pullRefreshList = (NestedListView) rootView.findViewById(R.id.listview);
        listView = pullRefreshList.getRefreshableView();
        // The list asks canLoadMore before calling onLoadMore, so hasMore alone decides whether
        // another page is requested.
        pullRefreshList.setOnLoadMoreHelper(new OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        if (disabled) {
            pullRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
        // The empty view is attached and set to fetching before the first request, so users see a
        // loading state rather than a blank list.
        listView.setEmptyView(emptyView);
        emptyView.resetAsFetching();
        // The header is added before setAdapter because ListView on older Android versions rejects
        // headers added after an adapter is set.
        addListHeader();
        adapter = createAdapter();

        listView.setAdapter(adapter);
        // Page 1 is requested as soon as the view exists; banners appear only once an AdsEvent
        // arrives after registration.
        refresh();
        EventBus.getDefault().register(this);

        return rootView;
    }

    protected void addListHeader() {
        listView.addHeaderView(createHeaderView());
    }

    /**
     * Inflated against listView without attaching it, so its layout params resolve correctly. Of
     * the three containers found here, only topAdsContainer is filled by showAds.
     */
    protected View createHeaderView() {
        headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout
                .layout_header_listview, listView, false);
        topAdsContainer = (LinearLayout) headerView.findViewById(R.id.ll_top_ads_container);
        centerPromotionContainer = (LinearLayout) headerView.findViewById(R.id
                .ll_center_promotion_container);
        bottomAdsContainer = (LinearLayout) headerView.findViewById(R.id.ll_bottom_ads_container);
        return headerView;
    }

    protected void showAds() {
        List<Ads> topAds = MineBexAdsManager.getInstance().getAds(AdsType.Oversea);
        // Hidden when pulling is disabled or no Oversea ads are available.
        if (disabled || topAds == null || topAds.isEmpty()) {
            topAdsContainer.setVisibility(View.GONE);
            return;
        }
        // Cleared first, so repeated AdsEvents replace the banners instead of stacking them.
        topAdsContainer.removeAllViews();
        topAdsContainer.setVisibility(View.VISIBLE);
        for (final Ads ads : topAds) {
            View v = new CustomImageView(getActivity());
            ((CustomImageView) v).setScaleType(ImageView.ScaleType.FIT_XY);

            int screenWidth = DisplayUtils.getScreenWidth(getActivity());
            int height;
            // Missing dimensions fall back to a 100:640 ratio, so a 1080 px screen gives 168 px.
            // Otherwise the height scales with width: a 750x300 ad on 1080 px gives 300 * 1080 /
            // 750 = 432 px. The multiplication runs before the integer division.
            if (ads.width == 0 || ads.height == 0) {
                height = screenWidth * 100 / 640;
            } else {
                height = ads.height * screenWidth / ads.width;
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, (int) height);
            v.setLayoutParams(lp);
            ImageLoader.with(this).load(ads.img).into((CustomImageView) v);
            topAdsContainer.addView(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each banner click is reported to both analytics channels before navigation
                    // is handled.
                    MobclickAgent.onEvent(getActivity(), "kOverseaTopAdsClick");
                    TrackingReporter.logEvent(getActivity(), 6005, String.valueOf(AdsType
                            .Oversea.getId()), ads.desc == null ? "" : ads.desc, "");
                    handleAdClick(ads);
                }
            });
        }
    }

    protected void onDataRefresh() {
    }


    /**
     * Replaces every "gender_age" in the URL with the user's mGenderAgeKey; without user info, the
     * URL is returned unchanged.
     */
    private String fillGenderAge(String api) {
        return (MineBexApplication.getInstance().getUserInfo() != null) ? api.replace("gender_age",
                String.valueOf(MineBexApplication.getInstance().getUserInfo().mGenderAgeKey)) : api;
    }

    /**
     * Called on each successful page 1, so the button is re-attached with the latest totalCount.
     */
    protected void initBackToTop() {
        backToTopButton = (BackToTopButton) findInRootView(R.id.back_top);
        backToTopButton.attachWithThreshold(pullRefreshList, 6, totalCount);
    }

    /**
     * Starts with an empty list plus the poster banner ads; subclasses may override it to supply
     * another adapter.
     */
    protected OverseaAdapter createAdapter() {
        adapter = new OverseaAdapter(getActivity(), new ArrayList<>());
        adapter.setAds(MineBexAdsManager.getInstance().getAds(AdsType.OverseaPosterBanners));
        return adapter;
    }

    /**
     * EventBus calls onEventMainThread methods on the UI thread. Only successful events of type
     * Oversea or OverseaTomorrow rebuild the banners, and both read the Oversea ad list.
     */
    public void onEventMainThread(AdsEvent event) {
        if (event.success) {
            if (AdsType.Oversea == event.type || AdsType.OverseaTomorrow == event.type) {
                showAds();
            }
        }
    }

    /**
     * Returns a fresh request only when no request exists or the last one has finished; null means
     * one is still pending, and callers must send nothing. Refresh and loadMore share this slot,
     * so a refresh made during a load-more is dropped.
     */
    protected GetOverseaListRequest clearInjectedFields() {
        if (overseaListRequest == null || overseaListRequest.isFinished) {
            overseaListRequest = new GetOverseaListRequest();
            return overseaListRequest;
        }
        return null;
    }

    public void refresh() {
        requestList(false);
    }

    /**
     * Always asks for page 1 with cached data allowed for display, then scrolls the list back to
     * the top.
     */
    private void requestList(boolean disableCache) {
        if (clearInjectedFields() != null) {
            overseaListRequest
                    .setPage(1)
                    .setGenderAge(app.getUser() != null ? app.getUser().mGenderAgeKey : 0)
                    .setRequestListener(refreshListener)
                    .setUseCacheForDisplay(true);
            overseaListRequest.setCustomUrl(this.apiUrl);
            sendRequest(overseaListRequest);
            listView.setSelection(0);
        }
    }

    /**
     * Asks for the page after pageIndex. When a request is still pending, it sends nothing and
     * calls the list's a() instead.
     */
    final void loadMore() {
        if (clearInjectedFields() != null) {
            overseaListRequest
                    .setPage(pageIndex + 1)
                    .setGenderAge(app.getUser() != null ? app.getUser().mGenderAgeKey : 0)
                    .setRequestListener(loadMoreListener);
            overseaListRequest.setCustomUrl(this.apiUrl);
            sendRequest(overseaListRequest);
        } else {
            pullRefreshList.a();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (adapter != null && lastRefreshTime != -1) {
            // True once more than 30 minutes (1,800,000 ms) have passed since the last successful
            // refresh.
            boolean isTimeOut = SystemClock.elapsedRealtime() - lastRefreshTime > 30 * 60 * 1000L;
            if (isTimeOut) {
            }
        }
        // onDataRefresh runs only when the base class holds cached data.
        if (getCachedData() != null) {
            onDataRefresh();
        }
        if (adapter != null) {
            // Poster banner ads are read again here, since they may have loaded after the adapter
            // was created.
            adapter.setAds(MineBexAdsManager.getInstance().getAds(AdsType.OverseaPosterBanners));
        }
    }

    @Override
    public void onTopBarSelected(View v) {

    }

    @Override
    public void scrollToTop() {
        // Header rows count as list positions, so position 0 scrolls to the ad header itself.
        listView.setSelection(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView, so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    private View.OnClickListener adsTagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Ads ad = (Ads) v.getTag();
            handleAdClick(ad);
        }
    };

    /**
     * Hands navigation to AdClickHandler. An unknown target logs the ad's target and JSON to
     * analytics, and a failed jump shows a toast. Any exception is printed and swallowed, so a
     * malformed ad cannot crash the click.
     */
    private void handleAdClick(final Ads ad) {
        try {
            adsClickHandler.handleClick(ad, new AdsJumpCallback() {
                @Override
                public void onUnknownTarget() {
                    MobclickAgent.onEvent(MineBexApplication.getInstance(), "", String.format("in HomeFragment " +
                            "onAdsClick, unknow ad jump target[%s], ad content[%s]", ad.target, ad.toJsonString()));
                }

                @Override
                public void onJumped() {

                }

                @Override
                public void onJumpFailed() {
                    ToastUtils.showJumpFailed(getActivity());
                }
            }, getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
