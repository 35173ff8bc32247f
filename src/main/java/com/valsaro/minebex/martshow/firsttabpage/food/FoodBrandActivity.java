/*
 * Activity that shows a pull-to-refresh list of food mart shows, read page by page from an API URL
 * taken from saved state or the launching intent. onCreate reads the arguments, builds the views
 * and adapter, then requests page 1. The first-page listener keeps the response in martList and
 * rebuilds the adapter. Auto load-more asks for page + 1 only while hasMore is true and no request
 * is in flight, then appends to the same martList. Ad banners are set into the adapter when data
 * is bound and again whenever an AdsEvent arrives on EventBus.
 */
package com.valsaro.minebex.martshow.firsttabpage.food;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.annotations.ViewInject;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.ListViewTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.firsttabpage.channel.request.ChannelRequest;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.adapter.FirstPageAdapter;
import com.valsaro.minebex.martshow.model.OverseaMartList;
import com.valsaro.minebex.martshow.util.IntentExtras;
import com.valsaro.minebex.martshow.util.ListChecker;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack(name = "今日美食特卖",enabled = true)
@Router(bundleName = "MartShow", value = {"bb/martshow/foodmartshows"})
public class FoodBrandActivity extends BaseSwipeBackActivity {
    @ViewInject
    protected AutoLoadMoreListView.LoadMoreListView listView;

    // Last page number reported by the server; loadNextPage requests page + 1.
    protected int page = 1;
    protected int pageSize = 30;
    protected FirstPageAdapter adapter;
    // Gate for auto load-more, read by canLoadMore; cleared before a first-page load and set from
    // the response's has_more flag.
    protected boolean hasMore = false;
    protected int totalCount;

    @ViewInject
    protected AutoLoadMoreListView refreshList;

    private BackToTopButton backToTop;
    @ViewInject
    protected EmptyView emptyView;

    private HBTopbar topbar;
    private String title = "今日美食特卖";
    private String category = "";
    private String apiUrl;

    // Response of the first page; each later page's items are appended to its mMartShows, so
    // load-more depends on page 1 having succeeded.
    private OverseaMartList martList;
    private ChannelRequest channelRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        useToolBarHelper(false);
        setContentView(R.layout.activity_food_brand);

        loadArguments(savedInstanceState);

        // Any exception while building views or starting the first request logs an analytics event
        // with the intent extras, shows a toast and closes the screen.
        try {
            initViews();
            loadFirstPage();
        } catch (Exception e) {
            MobclickAgent.onEvent(this, "kFoodBrandActivity_onCreate_Exception", IntentExtras.toStringMap(getIntent()));
            ToastUtils.showToast("错误的参数");
            finish();
        }
    }

    private void loadArguments(Bundle savedInstanceState) {
        // Saved state wins over the intent, so a recreated activity reuses the URL and category
        // stored in onSaveInstanceState.
        if (savedInstanceState != null) {
            apiUrl = savedInstanceState.getString("api_url");
            category = savedInstanceState.getString("cat");

        } else {
            Intent intent = getIntent();
            apiUrl = intent.getStringExtra("api_url");
            category = intent.getStringExtra("cat");
        }

        // A null or empty URL is left unresolved and passed to ChannelRequest as is.
        if (!TextUtils.isEmpty(apiUrl)) {
            apiUrl = resolveUrl(apiUrl);
        }

    }

    private void initViews() {

        initTopbar();

        backToTop = (BackToTopButton) findViewById(R.id.back_top);

        refreshList = (AutoLoadMoreListView) findViewById(R.id.listview);
        // The back-to-top button appears once the list scrolls past its fifth item.
        backToTop.attachToList(refreshList, 5);// 滚到第多少项回到顶部的按钮出现
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        listView = (AutoLoadMoreListView.LoadMoreListView) refreshList.getRefreshableView();
        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        emptyView.resetAsFetching();
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });

        // The adapter must exist before loadFirstPage runs, because loadFirstPage calls
        // notifyDataSetChanged on it.
        adapter = new FirstPageAdapter(this, null, 9);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The check keeps a second register call from failing if this runs again on the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

    }

    private void initTopbar() {
        topbar = (HBTopbar) findViewById(R.id.martshow_hbtopbar);
        topbar.setOnClickListener(new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View v) {
                int id = v.getId();
                switch (id) {

                    case 2: // 返回
                        finish();
                        break;
                }
            }
        });
        topbar.setTitle( title);
    }

    // Search URLs get a "-1" suffix before ".html", for example "martshow/search/x.html" becomes
    // "martshow/search/x-1.html"; a path already ending in "-1.html" is left alone, so resolving a
    // saved URL again does not change it.
    private String resolveUrl(String path) {
        if (path.contains("martshow/search")) {
            if (!path.endsWith("-1.html")) {
                path = path.replace(".html", "-1.html");
            }
        }
        // The "gender_age" placeholder is replaced by the logged-in user's key; without a user it
        // stays in the URL.
        if (UserManager.getUser() != null) {
            path = path.replace("gender_age", String.valueOf(UserManager.getUser().mGenderAgeKey));
        }
        return path;
    }

    private void loadFirstPage() {
        // Any pending request, including a load-more, is finished so that its late response cannot
        // bind over the fresh first page.
        if (channelRequest != null && !channelRequest.isFinished)
            channelRequest.finish();
        // Turning hasMore off stops auto load-more until the new first page has been bound.
        hasMore = false;
        channelRequest = new ChannelRequest(apiUrl, category);
        channelRequest.setPage(1);
        channelRequest.setSize(pageSize);
        channelRequest.setRequestListener(firstPageListener);
        addRequestToQueue(channelRequest);

        adapter.notifyDataSetChanged();
        refreshList.getRefreshableView().setSelection(0);
    }

    private RequestListener<OverseaMartList> firstPageListener = new RequestListener<OverseaMartList>() {
        @Override
        public void onComplete() {
            // Runs after both success and error, so the pull-to-refresh indicator always stops.
            refreshList.onRefreshComplete();
        }

        @Override
        public void onSuccess(OverseaMartList result) {
            martList = result;
            totalCount = martList.mCount;
            bindData(martList);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            refreshList.onLoadMoreFailed();
        }
    };

    //绑定数据
    private void bindData(OverseaMartList martList) {
        // A null response or an invalid show list clears the adapter, shows the empty state and
        // stops further loading.
        if (martList == null || !ListChecker.isValidList(martList.mMartShows)) {
            emptyView.reset(R.drawable.loading_failed, R.string.no_recom, -1,
                    R.string.go_to_home, null);
            adapter.clear();
            adapter.notifyDataSetChanged();
            hasMore = false;
            refreshList.onRefreshComplete();
            return;
        }
        // The server's page number is kept, so the next load-more asks for the page after it.
        page = martList.mPage;

        // The adapter is cleared first so that a pull-to-refresh replaces the items instead of
        // adding to them.
        adapter.clear();
        adapter.setHeaderInfo(martList.todayTipTitle,martList.todayTipSubTitle,martList.hotTitle,category,title,martList.todayTipImg);
        adapter.setHotItems(martList.hotItems);
        adapter.appendItems(martList.mMartShows);
        // Ads already cached for this category are applied now; ads that arrive later come in
        // through onEventMainThread.
        adapter.setTypedAdsSecond(
                MineBexAdsManager.getInstance().getAdsForKey(
                        MineBexAdsManager.AdsType.martshowCatHotactBanners, category), 5);
        adapter.setTypedAds(MineBexAdsManager.getInstance().getAdsForKey(
                MineBexAdsManager.AdsType.MartShowCatInsertBanners, category), 0);

        emptyView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        // Paging continues only when has_more is exactly 1.
        hasMore = martList.has_more == 1;
        refreshList.onRefreshComplete();
    }

    // EventBus calls this on the main thread; only successful events for the two banner types used
    // here update the adapter, with the same positions as bindData.
    public void onEventMainThread(AdsEvent event) {
        if (event.success) {
            if (MineBexAdsManager.AdsType.martshowCatHotactBanners == event.adsType) {
                adapter.setTypedAdsSecond(
                        MineBexAdsManager.getInstance().getAdsForKey(
                                MineBexAdsManager.AdsType.martshowCatHotactBanners, category), 5);

            } else if (MineBexAdsManager.AdsType.MartShowCatInsertBanners == event.adsType) {
                adapter.setTypedAds(
                        MineBexAdsManager.getInstance().getAdsForKey(
                                MineBexAdsManager.AdsType.MartShowCatInsertBanners, category), 0);
            }
        }
    }

    // 装载下一页对应的列表项
    private void loadNextPage() {
        // A new page is requested only when no request is in flight, so a load-more during a
        // pending first-page load is ignored.
        if (channelRequest == null || channelRequest.isFinished) {
            channelRequest = new ChannelRequest(apiUrl, category);
            // For example, after page 3 has been bound this asks for page 4.
            channelRequest.setPage(page + 1);
            channelRequest.setSize(pageSize);
            channelRequest.setRequestListener(loadMoreListener);
            addRequestToQueue(channelRequest);
        }
    }

    private RequestListener<OverseaMartList> loadMoreListener = new SimpleListener<OverseaMartList>() {

        @Override
        public void onSuccess(OverseaMartList result) {
            // Items are added to martList even when the page is empty; this needs martList from a
            // successful first page.
            martList.mMartShows.addAll(result.mMartShows);

            // A page size of 0 ends paging: hasMore is cleared, the empty view is shown, and after
            // 300 ms hasMore is set back to true so that a later scroll can try again.
            if (result.mPageSize == 0) {
                hasMore = false;

                emptyView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hasMore = true;
                    }
                }, 300);

                emptyView.setVisibility(View.VISIBLE);
            } else {
                // martList keeps the page number in step with the adapter's contents.
                page = result.mPage;
                martList.mPage = page;

                adapter.appendItems(result.mMartShows);
                adapter.notifyDataSetChanged();
                hasMore = result.has_more == 1;
            }

            // The load-more footer is marked complete on both branches so that it can trigger
            // again.
            totalCount = result.mCount;
            ((AutoLoadMoreListView.LoadMoreListView) refreshList.getRefreshableView()).onLoadMoreCompleted();
        }

        // Only the footer is marked as failed; page and hasMore stay as they were, so a retry asks
        // for the same page.
        @Override
        public void onError(Exception e) {
            ((AutoLoadMoreListView.LoadMoreListView) refreshList.getRefreshableView()).onLoadMoreFailed();
        }
    };

    // Exposure tracking for the list, tagged with a fixed event name in its extra parameters.
    @Override
    public List<PageListener> getPageListener() {

        List<PageListener> listeners = new ArrayList<PageListener>();
        ListViewTracker listViewTracker = new ListViewTracker(refreshList);

        listeners.add(listViewTracker);

        Map<String, String> params = new HashMap<>();
        params.put("e_name", "美食特卖_专场_曝光");

        listViewTracker.setExtraParams(params);

        return listeners;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The already resolved URL is saved; resolving it again on restore leaves it unchanged.
        outState.putString("api_url", apiUrl);
        outState.putString("cat", category);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters so that the bus holds no reference to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

        // A request still pending is finished so that its listener does not touch views after
        // destruction.
        if (channelRequest != null && !channelRequest.isFinish()) {
            channelRequest.finish();
            channelRequest = null;
        }
    }
}
