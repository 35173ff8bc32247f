/*
 * Shows one tab of overseas shows as a paged list, with a header strip of tappable top ad banners.
 * The list URL comes from the first configured overseas tab, or from the fragment's "url"
 * argument, with the user's gender-age key filled in. `requestFirstPage` and the auto-load-more
 * helper share one `GetOverseaListRequest`, so only one list request is in flight at a time. Page
 * 1 replaces the adapter data and resets paging, count, the back-to-top button and the empty view,
 * while later pages append. EventBus ad-load events redraw the top ads, and the collect/uncollect
 * callbacks update the collection cache and redraw rows.
 */
package com.valsaro.minebex.oversea.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CollectionEvent;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.MartShowTab;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.adapter.OverseaAdapter;
import com.valsaro.minebex.oversea.model.OverseaList;
import com.valsaro.minebex.oversea.request.GetOverseaListRequest;
import com.valsaro.minebex.oversea.utils.OverseaNavigator;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.NestedListView;
import com.valsaro.minebex.views.ViewUpdateCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OverseaTodayFragment extends BaseFragment implements ViewUpdateCallback {

    OverseaAdapter adapter;
    protected NestedListView refreshListView;
    protected ListView listView;
    protected String requestUrl;
    /**
     * Total number of shows reported by the last successful first-page response; used as the
     * back-to-top button's count.
     */
    protected int totalCount;
    public int brandId;
    /**
     * Last page that loaded successfully: 1 after a first-page success, and incremented only when
     * a later page succeeds.
     */
    int pageIndex;
    /**
     * Whether the server reports more shows than the adapter holds; the load-more helper reads it
     * to decide whether to fetch the next page.
     */
    protected boolean hasMore;
    protected LinearLayout headerView;
    protected EmptyView emptyView;
    protected BackToTopButton backToTopButton;
    protected LinearLayout topAdsContainer;
    private LinearLayout centerPromotionContainer;
    private LinearLayout bottomAdsContainer;

    /**
     * A zero-length array passed to `toArray` as a type hint, then replaced with the configured
     * overseas tabs in `onCreate`.
     */
    private MartShowTab[] martShowTabs = new MartShowTab[0];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paging starts at page 1, so the first load-more asks for page 2.
        pageIndex = 1;
        martShowTabs = ConfigManager.getInstance().getOverseaTabs().toArray(martShowTabs);
        // The first tab's API URL is the default source; arguments set by the creator override it
        // below.
        if (!TextUtils.isEmpty(martShowTabs[0].api_url)) {
            requestUrl = replaceGenderAgeKey(martShowTabs[0].api_url);
        }

        if (getArguments() != null) {
            requestUrl = getArguments().getString("url");
            requestUrl = replaceGenderAgeKey(requestUrl);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.oversea_fragment_today, container, false);
        refreshListView = (NestedListView) mFragmentView.findViewById(R.id.listview);
        listView = refreshListView.getRefreshableView();
        // The helper only asks for the next page while `hasMore` is true; `onLoadMore` sends
        // `pageIndex + 1` and leaves the increment to `loadMoreListener`.
        refreshListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                if (createListRequest() != null) {
                    listRequest.setPage(pageIndex + 1).
                            setGenderAge(UserSessionManager.getUserInfo() != null ? UserSessionManager.getUserInfo().mGenderAgeKey : 0).
                            setRequestListener(loadMoreListener);
                    listRequest.customUrl = requestUrl;
                    addRequestToQueue(listRequest);
                }else {
                    refreshListView.onLoadMoreCompleted();
                }
            }
        });
        // `pullToRefreshDisabled` must be set before the view is created to take effect here; it
        // also hides the top ads in `refreshTopAds`.
        if (pullToRefreshDisabled) {
            refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        listView.setEmptyView(emptyView);
        // The empty view shows a loading state until the first-page listener switches it to an
        // empty or failed state.
        emptyView.resetAsFetching();

        addHeaderView();

        adapter = createAdapter();
        listView.setAdapter(adapter);
        requestFirstPage();
        // Registration pairs with the unregister in `onDestroyView`, so ad events are received
        // only while the view exists.
        EventBus.getDefault().register(this);
        return mFragmentView;
    }

    protected void addHeaderView() {
        listView.addHeaderView(createHeaderView());
    }

    protected final View createHeaderView() {
        // The header is inflated with the list as parent but not attached, so it gets
        // list-compatible layout params; the container fields stay set for later ad refreshes.
        headerView = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.oversea_layout_header_listview, listView, false);
        topAdsContainer = (LinearLayout) headerView.findViewById(R.id.ll_top_ads_container);
        centerPromotionContainer = (LinearLayout) headerView.findViewById(R.id.ll_center_promotion_container);
        bottomAdsContainer = (LinearLayout) headerView.findViewById(R.id.ll_bottom_ads_container);
        return headerView;
    }

    protected boolean pullToRefreshDisabled = false;

    protected void refreshTopAds() {
        List<Ads> topAds = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.Oversea);

        // The container is hidden when there are no Oversea ads or pull-to-refresh is disabled;
        // otherwise it is cleared first so repeated refreshes don't stack banners.
        if (topAds == null ||
                topAds.isEmpty() ||
                pullToRefreshDisabled) {
            topAdsContainer.setVisibility(View.GONE);
        } else {
            topAdsContainer.removeAllViews();
            topAdsContainer.setVisibility(View.VISIBLE);
            for (final Ads ad : topAds) {
                ImageView imageView = new CustomImageView(getActivity());
                imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
                int screenWidth = OverseaUiUtils.getScreenWidth(getActivity());
                int height;
                // Banner height keeps the ad's aspect ratio at full screen width, e.g. a 750x300
                // ad on a 1080px screen gets 1080*300/750 = 432px. Without a size it falls back to
                // 640:100, e.g. 1080*100/640 = 168 after integer division.
                if (ad.width == 0 || ad.height == 0) {
                    height = screenWidth * 100 / 640;
                } else {
                    height = screenWidth * ad.height / ad.width;
                }
                imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                ImageLoader.with(this)
                        .load(ad.img)
                        .into(imageView);
                topAdsContainer.addView(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdRouter.openAd(ad, getActivity());
                    }
                });
            }
        }
    }

    // Fills the "gender_age" placeholder of the url with the logged-in user's key.
    private static String replaceGenderAgeKey(String url) {
        // With no logged-in user the URL is returned unchanged, placeholder included.
        if (UserSessionManager.getUserInfo() != null) {
            return url.replace("gender_age", String.valueOf(UserSessionManager.getUserInfo().mGenderAgeKey));
        }
        return url;
    }

    protected void initBackToTop() {
        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        // Called after every first-page success, so the button is re-attached with the latest
        // `totalCount` and a threshold of 6.
        backToTopButton.attachWithThreshold(refreshListView, 6, totalCount);
    }

    protected OverseaAdapter createAdapter() {
        adapter = new OverseaAdapter(getActivity(), new ArrayList<>());
        // The adapter gets the poster banner ads when created; `notifyAdapterUpdate` pushes a
        // fresh copy later.
        adapter.setActivityAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.OverseaPosterBanners));
        return adapter;
    }

    /**
     * EventBus calls this on the main thread, by its method name, for each posted `AdsEvent`. Only
     * successful loads of the Oversea or OverseaTomorrow types trigger a redraw, which reads the
     * Oversea ad list.
     */
    public void onEventMainThread(AdsEvent event){
        if(event.success){
            if(MineBexAdsManager.AdsType.Oversea == event.adsType || MineBexAdsManager.AdsType.OverseaTomorrow == event.adsType){
                refreshTopAds();
            }
        }
    }

    private RequestListener<OverseaList> firstPageListener = new SimpleListener<OverseaList>() {

        @Override
        public void onSuccess(OverseaList result) {
            // A first-page result replaces all rows and resets paging, so a refresh after
            // scrolling several pages starts over.
            pageIndex = 1;
            adapter.clear();
            totalCount = result.mCount;
            initBackToTop();

            if (result.mOverseaMartshows != null && !result.mOverseaMartshows.isEmpty()) {
                // A missing image height falls back to a 0.46666667 height/width ratio; otherwise
                // the server's ratio is used, e.g. 300/400 gives 0.75.
                if (result.imgHeight == 0) {
                    adapter.setDisplayParams(0.46666667f, result.mCat);
                } else {
                    adapter.setDisplayParams((float) result.imgHeight / result.imgWidth, result.mCat);
                }
                if(!TextUtils.isEmpty(result.mStartTip)){
                    adapter.startTipText = result.mStartTip;
                }
                adapter.append(result.mOverseaMartshows);
                // For example, a count of 45 with 20 rows loaded leaves `hasMore` true; once 45
                // rows are held it turns false.
                hasMore = result.mCount > adapter.getDataCount();
            } else {
                hasMore = false;
                emptyView.reset(R.drawable.oversea_img_none, R.string.oversea_no_oversea_show_item, -1, R.string.go_to_home, emptyClickListener);
            }
            adapter.notifyDataSetChanged();
            // Records when this list was last loaded, both as device uptime and as server time
            // under the "oversea_refresh" preference.
            lastRefreshTime = SystemClock.elapsedRealtime();
            PreferenceUtils.putLong(getActivity(), "oversea_refresh",
                    TimeUtils.getServerTimeMillis());
        }

        @Override
        public void onComplete() {
            // Resets the load-more footer after every first-page response, success or failure.
            refreshListView.onLoadMoreCompleted();
        }

        @Override
        public void onError(Exception e) {
            // Skipped when the fragment is no longer attached to an activity, so handling the
            // error and touching views only happen while attached.
            if (getActivity() != null) {
                handleException(e);
                lastRefreshTime = -1;
                // The failed state's click starts a new first-page request and puts the empty view
                // back to loading.
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refresh();
                        emptyView.resetAsFetching();
                    }
                });
            }
        }
    };

    private RequestListener<OverseaList> loadMoreListener = new SimpleListener<OverseaList>() {
        @Override
        public void onSuccess(OverseaList result) {
            // Incremented only on success, so a failed page is asked for again with the same
            // number on the next load-more.
            pageIndex++;
            refreshListView.onLoadMoreCompleted();
            if (result.mOverseaMartshows != null && !result.mOverseaMartshows.isEmpty()) {
                adapter.append(result.mOverseaMartshows);
                adapter.notifyDataSetChanged();
                hasMore = result.mCount > adapter.getDataCount();
            } else {
                hasMore = false;
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                handleException(e);
                // Puts the footer into its failed state; `pageIndex` and `hasMore` stay unchanged.
                refreshListView.onLoadMoreFailed();
            }
        }
    };

    protected GetOverseaListRequest listRequest;
    /**
     * Opens the ad stored in the clicked view's tag.
     */
    private View.OnClickListener adClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Ads ads = (Ads) v.getTag();
            AdRouter.openAd(ads, getActivity());
        }
    };
    View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OverseaNavigator.openMainTab(getActivity());
        }
    };

    protected GetOverseaListRequest createListRequest(){
        // A new request is created only when none exists or the last one has finished; otherwise
        // null is returned and the caller drops its load. As a result a refresh is ignored while a
        // page load is running, and the reverse.
        if (listRequest == null || listRequest.isFinished) {
            listRequest = new GetOverseaListRequest();
            return listRequest;
        }
        return null;
    }

    /**
     * Public entry for reloading from page 1; it obeys the same one-request-at-a-time rule.
     */
    public final void refresh() {
        requestFirstPage();
    }

    private void requestFirstPage() {
        if (createListRequest() != null) {
            listRequest.setPage(1).
                    setGenderAge(UserSessionManager.getUserInfo() != null ? UserSessionManager.getUserInfo().mGenderAgeKey : 0).
                    setRequestListener(firstPageListener);
            listRequest.customUrl = requestUrl;
            addRequestToQueue(listRequest);
            // Scrolls back to the top only when a request was actually queued.
            listView.setSelection(0);
        }
    }

    @Override
    public void onTopBarSelected(View v) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Uptime of the last successful first-page load, or -1 before any success and after a
     * first-page error.
     */
    long lastRefreshTime = -1;

    @Override
    public void notifyAdapterUpdate(Bundle options) {
        if (adapter != null && lastRefreshTime != -1) {
            SystemClock.elapsedRealtime();
        }
        getView();
        if (adapter != null) {
            adapter.setActivityAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.OverseaPosterBanners));
        }
    }

    @Override
    public void notifyDoubleClickUpdata() {
        listView.setSelection(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public ActionCallback collectListener = new ActionCallback() {
        @Override
        public void onSuccess(Object result) {
            // The callback result is treated as a JSON string. On success the current `brandId` is
            // added to the collection cache before redrawing, so rows can show the collected
            // state; otherwise the server's message is shown.
            CollectionResult r = GsonUtils.fromJsonSafely((String) result, CollectionResult.class);
            if (r.success) {
                CollectionEvent event = new CollectionEvent();
                event.brandId = brandId;
                CollectionCache.addCollectionEvent(getActivity(), event);
                adapter.notifyDataSetChanged();
                ToastUtils.showShortToast("已收藏");
            } else {
                ToastUtils.showShortToast(r.message);
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };

    public ActionCallback uncollectListener = new ActionCallback() {
        @Override
        public void onSuccess(Object result) {
            CollectionResult r = GsonUtils.fromJsonSafely((String) result, CollectionResult.class);
            if (r.success) {
                // Removes the current `brandId` from the collection cache and then redraws rows; a
                // failed result only shows the server's message.
                CollectionCache.removeCollectionEvent(getActivity(), brandId);
                ToastUtils.showShortToast("已取消");
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showShortToast(r.message);
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };
}
