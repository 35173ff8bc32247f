/*
 * Shows the user's point history as a list that can be refreshed and loaded in pages of 10. A full
 * refresh replaces the list contents, and each later page is appended to them. The page counter
 * and the more-available flag are updated only when a request succeeds, and the load-more helper
 * reads that flag. At most one request is kept at a time: each new load finishes the previous one,
 * and the screen finishes it when it is destroyed.
 */
package com.valsaro.minebex.mine.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.jiajixin.nuwa.Hack;

import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.AppResources.DrawableIds;
import com.valsaro.minebex.AppResources.StringRes;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.model.PointRecord;
import com.valsaro.minebex.model.PointRecordList;
import com.valsaro.minebex.model.net.request.GetPointHistoryRequest;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.views.EmptyView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的贝壳详情列表
 */
@PageTrack
@Router(bundleName = "Base", value = {"bb/user/shell_detail", "shell_detail"}, login = true)
public class MyPointDetailActivity extends BaseSwipeBackActivity {

    private AutoLoadMoreListView listView;
    private EmptyView emptyView;
    private PointRecordAdapter adapter;

    // This is the adapter's backing list. The request listeners change it in place and then call
    // notifyDataSetChanged in onComplete.
    private List<PointRecord> records = new ArrayList<>();
    // Holds the number of the last page loaded. The next page asks for page + 1.
    private int page = 1;
    private boolean hasMore;
    // Only one request is tracked at a time. Each load finishes the previous request before
    // replacing it.
    private GetPointHistoryRequest request;

    public MyPointDetailActivity() {
        Class<Hack> hack = Hack.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_point);
        if (mActionBar != null)
            mActionBar.setTitle(AppResources.StringRes.point_title_detail);

        listView = (AutoLoadMoreListView) findViewById(AppResources.IdRes.lv_point_history);
        emptyView = (EmptyView) findViewById(AppResources.IdRes.ev_empty);
        // The fetching state shows while the list is still empty, until the first response
        // replaces it.
        emptyView.resetAsFetching();
        adapter = new PointRecordAdapter(this, records);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            {
                Class<Hack> hack = Hack.class;
            }

            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                loadFirstPage();
            }
        });
        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            {
                Class<Hack> hack = Hack.class;
            }

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        // The first page loads straight away. Pull-to-refresh and the retry button call the same
        // method.
        loadFirstPage();
    }

    private RequestListener<PointRecordList> firstPageListener = new RequestListener<PointRecordList>() {
        {
            Class<Hack> hack = Hack.class;
        }

        @Override
        public void onSuccess(PointRecordList result) {

            // A first-page result replaces everything loaded so far and resets the page counter to
            // 1.
            records.clear();
            page = 1;
            // More pages are offered only while fewer records arrived than result.count. For
            // example, 10 rows with a count of 25 gives true, and 8 rows with a count of 8 gives
            // false.
            if (result != null && result.pointRecordList.size() != 0) {
                records.addAll(result.pointRecordList);
                // 结束标记
                hasMore = result.pointRecordList.size() >= result.count ? false : true;
            } else {
                // A null or empty result switches the empty view to the no-data state, with a
                // button that goes to the home screen.
                emptyView.reset(DrawableIds.img_oeder_empty_bg, StringRes.point_no_data, -1,
                        StringRes.go_to_home,
                        goHomeListener);
                hasMore = false;
            }
        }

        @Override
        public void onComplete() {
            adapter.notifyDataSetChanged();
            // Ends the pull-to-refresh indicator whether the page came from the initial load or
            // from a pull.
            listView.onRefreshComplete();
        }

        @Override
        public void onError(Exception e) {
            // Rows already shown are kept. The empty view offers a retry that shows the fetching
            // state again and reloads page 1.
            handleException(e);
            emptyView.resetAsFailed(new View.OnClickListener() {
                {
                    Class<Hack> hack = Hack.class;
                }

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    emptyView.resetAsFetching();
                    loadFirstPage();
                }
            });
        }
    };
    private RequestListener<PointRecordList> loadMoreListener = new RequestListener<PointRecordList>() {
        {
            Class<Hack> hack = Hack.class;
        }

        @Override
        public void onSuccess(PointRecordList result) {
            // The counter advances only on success, so a failed load later asks for the same page
            // again. For example, page 1 requests page 2, and only on success does page become 2.
            page++;
            records.addAll(result.pointRecordList);
            // Uses the running total of loaded records. For example, 20 loaded with a count of 25
            // allows more, while 30 does not.
            hasMore = records.size() < result.count;
            ((AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView()).onLoadMoreCompleted();
        }

        @Override
        public void onComplete() {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            // Marks the load-more footer as failed. The page counter and hasMore stay unchanged.
            handleException(e);
            ((AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView()).onLoadMoreFailed();
        }
    };

    private void loadFirstPage() {
        if (request != null) {
            request.finish();
        }
        request = new GetPointHistoryRequest();
        // Always asks for page 1 in pages of 10. The page counter is reset only when this response
        // succeeds.
        request.setPageSize(10).setPage(1);
        request.setRequestListener(firstPageListener);
        ApiBlockFilter.dispatch(request);
    }

    private void loadNextPage() {
        if (request != null) {
            request.finish();
        }
        request = new GetPointHistoryRequest();
        // Asks for the page after the last one that succeeded, using the same page size of 10.
        request.setPage(page + 1).setPageSize(10);
        request.setRequestListener(loadMoreListener);
        ApiBlockFilter.dispatch(request);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Finishes any outstanding request when the screen is destroyed.
        if (request != null) {
            request.finish();
        }
    }

    private View.OnClickListener goHomeListener = new View.OnClickListener() {
        {
            Class<Hack> hack = Hack.class;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // Opens the home screen with tab 0 selected and closes this screen.
            Intent intent = new Intent(MyPointDetailActivity.this, HomeActivity.class);
            intent.putExtra("tab", 0);
            IntentHelper.startActivity(MyPointDetailActivity.this, intent);
            finish();
        }
    };
}
