/*
 * Lists the user's balance records in pages of 30, with pull-to-refresh and automatic loading of
 * later pages while scrolling. onCreate wires the list, its adapter and the empty view, then
 * requests page 1. A pull calls loadFirstPage again, and the load-more helper calls loadNextPage
 * only while hasMore is true. Both loaders share one request field: each finishes the previous
 * request before starting the next, and each sends its result to its own listener. The records
 * list is shared with the adapter, so the listeners change it in place and then notify the
 * adapter.
 */
package com.valsaro.minebex.module.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class MyBalanceDetailActivity extends BaseActivity {

    AutoLoadMoreListView listView;
    EmptyView emptyView;

    BalanceRecordAdapter adapter;

    /**
     * Backing list handed to the adapter at construction; listeners add and clear rows here
     * directly and rely on notifyDataSetChanged to redraw.
     */
    List<BalanceItemMode> records = new ArrayList<BalanceItemMode>();
    /**
     * Number of the last page loaded successfully. Next loads ask for page + 1, so after the first
     * page (page 1) the next request is for page 2.
     */
    int page = 1;
    /**
     * Whether the server reports further pages; read by canLoadMore and copied into the adapter
     * after each response.
     */
    boolean hasMore;
    /**
     * Most recent request from either loader, kept so it can be finished when it is replaced or
     * when the page is destroyed.
     */
    private GetBalanceRecordRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_balance_detail);
        if (mActionBar != null) {
            mActionBar.setTitle(R.string.balance_detail_title);
        }

        listView = (AutoLoadMoreListView) findViewById(R.id.lv_balance_detail);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // Shows the loading state until the first response replaces it with data, the no-data
        // message or the retry view.
        emptyView.resetAsFetching();

        adapter = new BalanceRecordAdapter(this, records);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });
        // Load-more is gated on hasMore, so no next-page request is made once the server reports
        // no further pages.
        listView.setOnLoadMoreHelper(new OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        loadFirstPage();
    }

    final void loadFirstPage() {
        if (request != null) {
            request.finish();
        }

        request = new GetBalanceRecordRequest();
        request.setPageSize(30).setPage(1);
        request.setRequestListener(firstPageListener);
        MineBexApplication.getInstance().getRequestManager().add(request);
    }

    /**
     * Requests the page after the last successful one without changing page itself. page only
     * advances in appendRecords, so a failed load retries the same page number.
     */
    final void loadNextPage() {
        if (request != null) {
            request.finish();
        }
        request = new GetBalanceRecordRequest();
        request.setPage(page + 1).setPageSize(30);
        request.setRequestListener(nextPageListener);
        MineBexApplication.getInstance().getRequestManager().add(request);
    }

    private ApiRequestListener<BalaceListMode> firstPageListener =
            new ApiRequestListener<BalaceListMode>() {
                @Override
                public void onSuccess(BalaceListMode list) {
                    applyRecords(list);
                }

                @Override
                public void onComplete() {
                    adapter.setHasMore(hasMore);
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                }

                public void applyRecords(BalaceListMode result) {
                    // A null or empty response switches the empty view to the no-data message,
                    // with a button that leads home, and stops further paging.
                    if (result == null || result.mRecords.size() == 0) {
                        emptyView.reset(R.drawable.img_oeder_empty_bg,
                                R.string.balance_no_data, -1, R.string.go_to_home,
                                emptyClickListener);
                        hasMore = false;
                    }
                    else {
                        // Clears old rows and resets page before adding the fresh first page, so a
                        // refresh replaces the list instead of appending to it.
                        records.clear();
                        page = 1;
                        adapter.setCount(result.mCount);
                        records.addAll(result.mRecords);
                        // mHasMore is numeric: any positive value, such as 1, means more pages,
                        // and zero or a negative value ends paging.
                        hasMore = result.mHasMore <= 0 ? false : true;
                    }
                }

                @Override
                public void onError(Exception e) {
                    // The failure view's retry button restores the loading state and reloads page
                    // 1.
                    handleException(e);
                    emptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emptyView.resetAsFetching();
                            loadFirstPage();
                        }
                    });
                }
            };

    private ApiRequestListener<BalaceListMode> nextPageListener =
            new ApiRequestListener<BalaceListMode>() {
                @Override
                public void onSuccess(BalaceListMode list) {
                    appendRecords(list);
                }

                @Override
                public void onComplete() {
                    adapter.setHasMore(hasMore);
                    adapter.notifyDataSetChanged();
                }

                public void appendRecords(BalaceListMode result) {
                    // Advances page only on success. If page was 2, the request asked for page 3;
                    // this sets page to 3, so the following load asks for page 4.
                    page++;
                    records.addAll(result.mRecords);
                    hasMore = result.mHasMore > 0;
                    ((LoadMoreListView) listView.getRefreshableView()).onLoadMoreCompleted();
                }

                @Override
                public void onError(Exception e) {
                    // After a failure the load-more footer is told the load failed, and page and
                    // hasMore stay unchanged.
                    handleException(e);
                    ((LoadMoreListView) listView.getRefreshableView()).onLoadMoreFailed();
                }
            };

    // Opens the first tab of the home screen and closes this page
    View.OnClickListener emptyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MyBalanceDetailActivity.this, HomeActivity.class);
            intent.putExtra("tab", 0);
            IntentUtils.startActivity(MyBalanceDetailActivity.this, intent);
            finish();
        }
    };

    /**
     * Finishes whichever request was started last, whether for the first page or a next page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.finish();
        }
    }
}
