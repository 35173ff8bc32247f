/*
 * Shows a paged, pull-to-refresh list of recommended goods for the scene id passed in the
 * launching intent. onCreate reads the intent extras, builds the top bar and list, then asks for
 * page one. Pulling down reloads page one, and scrolling to the end asks for the next page while
 * hasMore is true. The first-page listener replaces the adapter data or shows an empty or failed
 * state, while the load-more listener appends data and advances page. pageTracker may not exist
 * when the first reply arrives, so that reply's tracking work is held in pendingTask until
 * getPageListener creates the tracker.
 */
package com.valsaro.minebex.martshow.firsttabpage.recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.ListViewPullAnalyser;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.superclass.ItemPageGetter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.firsttabpage.recommend.adapter.RecommendAdapter;
import com.valsaro.minebex.martshow.firsttabpage.recommend.model.MartShowRecommend;
import com.valsaro.minebex.martshow.firsttabpage.recommend.request.GetRecomRequest;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.martshow.util.ListChecker;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack(name = "新品速度|精选热销", enabled = true)
@Router(bundleName = "MartShow", value = {"bb/martshow/goods_hot", "bb/martshow/goods_new"})
public class RecommendSubActivity extends BaseSwipeBackActivity {


    private String TAG = "RecommendSubActivity";

    // Set to the screen width in onCreate and passed to the adapter.
    private int headerOffset = 0;
    // Read by the load-more helper. Each successful reply sets it from mHasMore, and a load-more
    // reply with no valid items clears it so scrolling stops asking.
    private boolean hasMore = true;
    // Number of the last page added to the list. loadFirstPage resets it to 1 and only a
    // successful load-more reply increments it, so a failed next-page request asks for the same
    // page again.
    private int page = 1;
    private int pageSize = 20;
    private String title = "";
    private String sceneId = null;

    private GetRecomRequest firstPageRequest = null;
    // Handles replies for page one, both on start and on pull-to-refresh.
    private RequestListener<MartShowRecommend> firstPageListener = new RequestListener<MartShowRecommend>() {
        @Override
        public void onComplete() {
            // Stops the pull-to-refresh indicator once the request completes.
            listView.onRefreshComplete();
        }

        @Override
        public void onSuccess(MartShowRecommend result) {
            // A missing reply or a missing item list counts as a failure: the empty view offers a
            // retry that re-requests page one and shows the fetching state.
            if (result == null || result.mItemList == null) {
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFirstPage();
                        emptyView.resetAsFetching();
                    }
                });
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            // An empty but present list is not an error; it shows a no-recommendations state whose
            // button opens the mart instead of retrying.
            if (result.mItemList.size() <= 0) {
                emptyView.reset(R.drawable.loading_failed, R.string.no_recom, -1, R.string.go_to_home, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrandNavigator.openMart(RecommendSubActivity.this);
                    }
                });
                emptyView.setVisibility(View.VISIBLE);
            } else {
                if (pageTracker == null) {
                    // The tracker is created later in getPageListener(), which runs this task
                    pendingTask = new Runnable() {
                        @Override
                        public void run() {
                            // result is read only when the task runs, so the tracker gets this
                            // reply's ids even though it was created afterwards.
                            pageTracker.refreshIds(true, result.page_track_data, result.mItemList);
                        }
                    };
                } else {
                    pageTracker.refreshIds(true, result.page_track_data, result.mItemList);
                }
                // setData is used rather than addData because this reply is page one.
                recommend = result;
                hasMore = recommend.mHasMore;
                emptyView.setVisibility(View.GONE);
                adapter.setData(recommend);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(Exception e) {
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFirstPage();
                    emptyView.resetAsFetching();
                }
            });
            emptyView.setVisibility(View.VISIBLE);
        }
    };

    private GetRecomRequest loadMoreRequest = null;
    // Handles next-page replies; it extends SimpleListener, so any callback not overridden here is
    // handled by that class.
    private RequestListener<MartShowRecommend> loadMoreListener = new SimpleListener<MartShowRecommend>() {
        @Override
        public void onSuccess(MartShowRecommend recommend) {
            // A reply is taken only if ListChecker accepts its item list.
            if (recommend != null && ListChecker.isValidList(recommend.mItemList)) {
                if (pageTracker != null) {
                    // The tracker is told about this page only if it already exists; unlike the
                    // first page, nothing is deferred here.
                    pageTracker.refreshIds(false, recommend.page_track_data, recommend.mItemList);
                }
                RecommendSubActivity.this.recommend = recommend;
                // Example: with page at 1 the request asked for page 2, and success moves page to
                // 2 so the next request asks for 3.
                page++;
                hasMore = recommend.mHasMore;
                adapter.addData(recommend);
                adapter.notifyDataSetChanged();
                loadMoreListView.onLoadMoreCompleted();
            } else {
                // A reply with no valid items ends paging and is reported to the list as a failed
                // load.
                hasMore = false;
                onError(new RuntimeException());
            }
        }

        @Override
        public void onError(Exception e) {
            loadMoreListView.onLoadMoreFailed();
        }
    };
    private MartShowRecommend recommend;
    private ListViewPullAnalyser pageTracker;
    @ViewInject
    protected EmptyView emptyView;
    // Tracking work saved by the first-page listener while pageTracker is still null;
    // getPageListener runs it once and clears it.
    private Runnable pendingTask;

    @ViewInject
    private AutoLoadMoreListView listView;
    @ViewInject
    private AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    private BackToTopButton backToTopButton;

    private RecommendAdapter adapter;
    private HBTopbar topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.martshow_layout_martshow_recommend_sub_act);
        title = getIntent().getStringExtra("title");
        sceneId = getIntent().getStringExtra("scene_id");
        headerOffset = ScreenSizeUtil.getScreenWidth(this);
        initTopbar();
        initViews();
        loadFirstPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends whichever of the two requests is still running when the activity is destroyed.
        if (firstPageRequest != null && !firstPageRequest.isFinish()) {
            firstPageRequest.finish();
            firstPageRequest = null;
        }
        if (loadMoreRequest != null && !loadMoreRequest.isFinish()) {
            loadMoreRequest.finish();
            loadMoreRequest = null;
        }
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> pageListeners = new ArrayList<>();
        pageTracker = new ListViewPullAnalyser(listView);
        Map<String, String> extraParams = new HashMap<>();

        if ("app_home_tab_goods_hot_recom".equals(sceneId)){
            extraParams.put("e_name", "首页_推荐tab_精选热销_商品曝光");
        } else if ("app_home_tab_goods_new_recom".equals(sceneId)) {
            extraParams.put("e_name", "首页_推荐tab_新品速递_商品曝光");
        }

        pageTracker.setExtraParams(extraParams);
        pageListeners.add(pageTracker);
        if (pendingTask != null) {
            pendingTask.run();
            pendingTask = null;
        }
        return pageListeners;
    }

    private void initTopbar() {
        topbar = (HBTopbar) findViewById(R.id.martshow_hbtopbar);
        topbar.setOnClickListener(new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View view) {
                switch (view.getId()) {
                    // A click on the view whose id is 2 closes the activity; other ids are
                    // ignored.
                    case 2:
                        finish();
                        break;
                }
            }
        });
        // Keeps the layout's own title when the intent gives none.
        if (!TextUtils.isEmpty(title)) {
            topbar.setTitle(title);
        }
    }

    private void initViews() {
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        emptyView.resetAsFetching();
        adapter = new RecommendAdapter(this, headerOffset, sceneId, 0);
        adapter.disableTopMargin();
        adapter.setItem2PageGetter(new ItemPageGetter() {
            @Override
            public Object getPage(Object item) {
                // Items shown before the tracker exists get an empty page id.
                return pageTracker == null ? "" : pageTracker.getPagedId(item);
            }
        });
        listView = (AutoLoadMoreListView) findViewById(R.id.listview);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        // The empty view also serves as the list's empty view, so it shows while the adapter holds
        // no rows.
        loadMoreListView.setEmptyView(emptyView);
        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // Paging halts once a reply reports no more items or a load-more reply arrives
                // without valid items.
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        loadMoreListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        backToTopButton.attachToList(listView, 5);
    }

    private void loadFirstPage() {
        // Ends a first-page request still in flight, as when the user pulls to refresh twice,
        // before a new one replaces it.
        if (firstPageRequest != null && !firstPageRequest.isFinish()) {
            firstPageRequest.finish();
        }
        firstPageRequest = new GetRecomRequest(sceneId);
        // Resets the page count so the following next-page request asks for page 2.
        page = 1;
        // The request carries the signed-in user's id, or 0 when no user is signed in.
        if (UserManager.getUser() != null) {
            firstPageRequest.setXid(UserManager.getUser().mUId);
        } else {
            firstPageRequest.setXid(0);
        }
        firstPageRequest.setPageSize(pageSize).setPageNum(page);
        firstPageRequest.setRequestListener(firstPageListener);
        addRequestToQueue(firstPageRequest);
    }

    private void loadNextPage() {
        // Same replace-the-running-request rule as loadFirstPage, applied to the next-page
        // request.
        if (loadMoreRequest != null && !loadMoreRequest.isFinish()) {
            loadMoreRequest.finish();
        }
        loadMoreRequest = new GetRecomRequest(sceneId);
        if (UserManager.getUser() != null) {
            loadMoreRequest.setXid(UserManager.getUser().mUId);
        } else {
            loadMoreRequest.setXid(0);
        }
        // Asks for the page after the last one added; page itself changes only when that reply
        // succeeds.
        loadMoreRequest.setPageSize(pageSize).setPageNum(page + 1);
        loadMoreRequest.setRequestListener(loadMoreListener);
        addRequestToQueue(loadMoreRequest);
    }
}
