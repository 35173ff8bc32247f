/*
 * Lists the user's point history in pages of 10, with pull-to-refresh and automatic loading of
 * later pages while scrolling. onCreate wires the list, its adapter and the empty view, then loads
 * page 1. A pull reloads page 1, and the load-more helper calls loadNextPage only while hasMore is
 * true. Both loaders share one request field: each finishes the previous request before starting
 * another, and each reports to its own listener. hasMore is derived by comparing the number of
 * rows held with the total count in each response.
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
import com.valsaro.minebex.mine.wallet.PointRecordAdapter;
import com.valsaro.minebex.model.PointRecord;
import com.valsaro.minebex.model.PointRecordList;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.GetPointHistoryRequest;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class MyPointDetailActivity extends BaseActivity {

    AutoLoadMoreListView listView;
    EmptyView emptyView;

    PointRecordAdapter adapter;

    /**
     * Backing list given to the adapter at construction; listeners change it in place and then
     * call notifyDataSetChanged.
     */
    List<PointRecord> records = new ArrayList<>();
    /**
     * Number of the last page loaded successfully; next loads request page + 1.
     */
    int page = 1;
    /**
     * Read by canLoadMore, and set from the response's total count after each successful load.
     */
    boolean hasMore;
    private GetPointHistoryRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point);
        if (mActionBar != null) {
            mActionBar.setTitle(R.string.point_title_detail);
        }

        listView = (AutoLoadMoreListView) findViewById(R.id.lv_point_history);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // Keeps the loading state visible until the first response arrives.
        emptyView.resetAsFetching();

        adapter = new PointRecordAdapter(this, records);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });
        // Next pages are requested only while hasMore is true, so paging stops once all rows
        // counted by the server are held.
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

        request = new GetPointHistoryRequest();
        request.setPageSize(10).setPage(1);
        request.setRequestListener(firstPageListener);
        MineBexApplication.getInstance().getRequestManager().add(request);
    }

    /**
     * page is left alone here. appendRecords advances it on success, so a failed load asks for the
     * same page again.
     */
    final void loadNextPage() {
        if (request != null) {
            request.finish();
        }
        request = new GetPointHistoryRequest();
        request.setPage(page + 1).setPageSize(10);
        request.setRequestListener(nextPageListener);
        MineBexApplication.getInstance().getRequestManager().add(request);
    }

    private ApiRequestListener<PointRecordList> firstPageListener =
            new ApiRequestListener<PointRecordList>() {

                @Override
                public void onSuccess(PointRecordList list) {
                    applyRecords(list);
                }

                @Override
                public void onComplete() {
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                }

                public void applyRecords(PointRecordList result) {
                    // Clears the rows and resets page before the empty check, so a refresh that
                    // returns nothing shows the no-data view instead of old rows.
                    records.clear();
                    page = 1;
                    if (result == null || result.pointRecordList.size() == 0) {
                        emptyView.reset(R.drawable.img_oeder_empty_bg,
                                R.string.point_no_data, -1, R.string.go_to_home,
                                emptyClickListener);
                        hasMore = false;
                    }
                    else {
                        records.addAll(result.pointRecordList);
                        // More pages exist while the first page holds fewer rows than the total.
                        // With count 25 and 10 rows returned, hasMore becomes true; with count 8
                        // and 8 rows, it becomes false.
                        hasMore = result.pointRecordList.size() >= result.count ? false : true;
                    }
                }

                @Override
                public void onError(Exception e) {
                    // The failure view's retry restores the loading state and reloads page 1.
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

    private ApiRequestListener<PointRecordList> nextPageListener =
            new ApiRequestListener<PointRecordList>() {

                @Override
                public void onSuccess(PointRecordList list) {
                    appendRecords(list);
                }

                @Override
                public void onComplete() {
                    adapter.notifyDataSetChanged();
                }

                public void appendRecords(PointRecordList result) {
                    // Advances page only after a successful load.
                    page++;
                    records.addAll(result.pointRecordList);
                    // Compares all rows held, not just this page, with the total. With count 25,
                    // after page 2 this is 20 < 25 (more pages); after page 3 it is 25 < 25
                    // (done).
                    hasMore = records.size() < result.count;
                    ((LoadMoreListView) listView.getRefreshableView()).onLoadMoreCompleted();
                }

                @Override
                public void onError(Exception e) {
                    // The footer is told the load failed, and page and hasMore keep their values,
                    // so the next attempt repeats the same page.
                    handleException(e);
                    ((LoadMoreListView) listView.getRefreshableView()).onLoadMoreFailed();
                }
            };

    // Opens the first tab of the home screen and closes this page
    View.OnClickListener emptyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MyPointDetailActivity.this, HomeActivity.class);
            intent.putExtra("tab", 0);
            IntentUtils.startActivity(MyPointDetailActivity.this, intent);
            finish();
        }
    };

    /**
     * Finishes the last request started by either loader.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.finish();
        }
    }
}
