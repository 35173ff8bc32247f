/*
 * Shows a paged list of oversea promotion items for one oversea id taken from the launching
 * intent, with pull-to-refresh and automatic load-more. onCreate wires the views and adapter, then
 * loadFirstPage sends a page-1 request whose listener replaces the adapter contents. Scrolling to
 * the end asks canLoadMore and then calls loadNextPage, whose listener appends rows and clears
 * hasMore once the adapter holds the server's total count. Both loaders share one overseaSkRequest
 * field: a first-page load finishes any unfinished request, while a next-page load waits until
 * none is pending.
 */
package com.valsaro.minebex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.oversea.model.OverSeaPromtionList;
import com.valsaro.minebex.module.oversea.request.GetOverseaSkListRequest;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;

public class OverseaMoreSKActivity extends BaseActivity {
    /**
     * Pull-to-refresh wrapper; refreshableList is its inner list, which holds the adapter and the
     * load-more helper.
     */
    AutoLoadMoreListView listView;
    com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView refreshableList;
    EmptyView emptyView;
    OverseaSkAdapter adapter;
    ProgressBar progressBar;
    /**
     * Total item count from the last first-page response, passed to the back-to-top button
     * together with pageSize.
     */
    int totalCount;

    BackToTopButton backToTopButton;
    /**
     * Number of the last page loaded; loadNextPage asks for page + 1.
     */
    int page = 1;
    int pageSize = 20;
    private MineBexApplication app;

    /**
     * Read from the "oversea_id" intent extra in onCreate; 0 when the extra is absent.
     */
    private long overseaId = 0;

    /**
     * Returned by canLoadMore and set false once the adapter size reaches the response's total
     * count.
     */
    boolean hasMore = true;
    private ApiRequestListener<OverSeaPromtionList> firstPageListener = new SimpleListener<OverSeaPromtionList>() {

        @Override
        public void onSuccess(OverSeaPromtionList data) {
            emptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            if (data != null) {
                // A successful first page restarts paging: the counter goes back to 1 and old rows
                // are dropped before the new ones are added.
                page = 1;
                adapter.clearData();
                totalCount = data.mCount;
                adapter.getData().addAll(data.mOverseaPromList);
                adapter.notifyDataSetChanged();

                backToTopButton.attachWithThreshold(listView, pageSize, totalCount);
                // An empty result shows the empty view with a no-items message in place of the
                // list.
                if (adapter.getData().isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.resetAsEmpty(R.string.no_mart_show_item, -1, null);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            ToastUtils.showToast("数据加载失败");
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // The failure view offers a retry that re-sends page 1 and puts the view back into its
            // loading state.
            emptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadFirstPage();
                    emptyView.resetAsFetching();
                }

            });
        }

        @Override
        public void onComplete() {
            // Runs after both success and error, ending the pull-to-refresh indicator.
            listView.onRefreshComplete();
        }
    };

    private ApiRequestListener<OverSeaPromtionList> nextPageListener = new SimpleListener<OverSeaPromtionList>() {

        @Override
        public void onSuccess(OverSeaPromtionList data) {
            if (data != null) {
                if (data.mPageSize > 0)
                    page = page + 1;
                // With a positive page size, the counter takes the server's page number and the
                // rows are appended. For example, a first page with 20 of 35 items leads to a
                // request for page 2; that response adds 15 rows, and 35 <= 35 turns hasMore off.
                if (data.mPageSize > 0) {
                    page = data.mPage;
                    adapter.getData().addAll(data.mOverseaPromList);
                    adapter.notifyDataSetChanged();
                }
                if (data.mCount <= adapter.getData().size()) {
                    setHasMore(false);
                }
                // Only reached when data is non-null.
                refreshableList.onLoadMoreCompleted();
            }
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            ToastUtils.showToast(R.string.martshow_item_load_failed);
            // hasMore and page are left unchanged, so the next attempt asks for the same page.
            refreshableList.onLoadMoreFailed();

        }
    };

    protected void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * The single request shared by loadFirstPage and loadNextPage; buildSkListRequest replaces it
     * each time it is called.
     */
    private GetOverseaSkListRequest overseaSkRequest;

    private GetOverseaSkListRequest buildSkListRequest(int page, int pageSize, long overseaId) {
        overseaSkRequest = new GetOverseaSkListRequest();
        overseaSkRequest.setPage(page);
        overseaSkRequest.setPageSize(pageSize);
        overseaSkRequest.setOverseaId(overseaId);
        return overseaSkRequest;
    }

    final void loadFirstPage() {
        // An unfinished request, whether first or next page, is finished and dropped before page 1
        // is requested again.
        if (overseaSkRequest != null && !overseaSkRequest.isFinished) {
            overseaSkRequest.finish();
            overseaSkRequest = null;
        }
        overseaSkRequest = buildSkListRequest(1, pageSize, overseaId);
        overseaSkRequest.setRequestListener(this.firstPageListener);
        MineBexApplication.getInstance().getRequestQueue().add(overseaSkRequest);

    }

    final void loadNextPage() {
        // A next page is requested only when nothing is pending, so repeated load-more triggers
        // during one request send it once.
        if (overseaSkRequest == null || overseaSkRequest.isFinished) {
            overseaSkRequest = buildSkListRequest(page + 1, pageSize, overseaId);
            overseaSkRequest.setRequestListener(this.nextPageListener);
            MineBexApplication.getInstance().getRequestQueue().add(overseaSkRequest);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oversea_more_sk);
        app = MineBexApplication.getInstance();
        if (mActionBar != null) {
            mActionBar.setTitle(getResources().getString(R.string.title_activity_oversea_more_sk));
        }
        progressBar = (ProgressBar) findViewById(R.id.product_info_pb);
        progressBar.setVisibility(View.GONE);
        listView = (AutoLoadMoreListView) findViewById(R.id.lv_oversea_sk_listview);

        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();

            }
        });
        // Must be read before loadFirstPage at the end of onCreate, which puts it into the
        // request.
        overseaId = getIntent().getLongExtra("oversea_id", 0);

        refreshableList = (com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        adapter = createAdapter();
        refreshableList.setAdapter(adapter);
        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        listView.setEmptyView(emptyView);
        // Starts in the loading state; the first-page listener then hides it or switches it to
        // empty or failed.
        emptyView.resetAsFetching();
        refreshableList.setOnLoadMoreHelper(new com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                // hasMore gates the calls to loadNextPage.
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();

            }

        });
        loadFirstPage();
    }

    private OverseaSkAdapter createAdapter() {
        return new OverseaSkAdapter(this, this, new ArrayList<>());
    }

}
