/*
 * Shows the user's point records as a pull-to-refresh list that loads more items when the user
 * reaches the end. Opening the screen or pulling down calls requestHistory, which asks for page 1
 * with 10 items; its listener replaces the list. Reaching the end asks for page + 1;
 * loadMoreListener appends those records and advances page. Both paths share the single
 * historyRequest field, so starting any request first finishes the one still held there, and
 * onDestroy finishes whatever remains. hasMore is worked out from the server's count and decides
 * whether another load-more may start.
 */
package com.valsaro.minebex.member.shell.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.SecureActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.shell.adapter.PointRecordAdapter;
import com.valsaro.minebex.member.shell.model.PointRecord;
import com.valsaro.minebex.member.shell.model.PointRecordList;
import com.valsaro.minebex.member.shell.request.GetPointHistoryRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

@PageTrack
@Router(bundleName = "Member", value = {"bb/user/shell_detail", "shell_detail"}, login = true)
public class MyPointDetailActivity extends SecureActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_activity_point);

        if (mActionBar != null) {
            mActionBar.setTitle(R.string.member_point_title_detail);
        }

        listView = (AutoLoadMoreListView) findViewById(R.id.lv_point_history);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // Shows the loading state until the first response, because records is still empty at this
        // point.
        emptyView.resetAsFetching();

        // The adapter reads the same records list that both listeners change, so edits appear only
        // after notifyDataSetChanged runs in their onComplete.
        adapter = new PointRecordAdapter(this, records);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestHistory();
            }
        });

        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // hasMore is false until a successful response raises it, so no load-more starts
                // before the first page arrives.
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // A pending refresh and a load-more use the same field, so whichever starts later
                // finishes the earlier one.
                if (historyRequest != null) {
                    historyRequest.finish();
                }

                historyRequest = new GetPointHistoryRequest();
                // page only advances in loadMoreListener.onSuccess, so a failed load-more asks for
                // the same page again on the next try.
                historyRequest.setPage(page + 1).setPageSize(10);
                historyRequest.setRequestListener(loadMoreListener);
                RequestSender.send(historyRequest);
            }
        });

        requestHistory();
    }

    List<PointRecord> records = new ArrayList<>();
    AutoLoadMoreListView listView;
    EmptyView emptyView;
    PointRecordAdapter adapter;
    int page = 1;
    boolean hasMore;
    private GetPointHistoryRequest historyRequest;

    final void requestHistory() {
        if (historyRequest != null) {
            historyRequest.finish();
        }
        historyRequest = new GetPointHistoryRequest();
        // A refresh restarts at page 1 whatever page was reached by scrolling.
        historyRequest.setPageSize(10).setPage(1);
        historyRequest.setRequestListener(requestListener);
        RequestSender.send(historyRequest);
    }

    private RequestListener<PointRecordList> requestListener = new RequestListener<PointRecordList>() {
        @Override
        public final void onSuccess(PointRecordList result) {
            // The list is cleared before the result is checked, so an empty or null result leaves
            // an empty list and the empty view with its go-home button appears.
            records.clear();
            page = 1;
            if (result == null || result.pointRecordList.size() == 0) {
                emptyView.reset(-15, -1, R.string.member_point_no_data, R.string.go_to_home, goHomeListener);
                hasMore = false;
            } else {
                records.addAll(result.pointRecordList);
                // On the first page this compares the page size with the server total, for example
                // 10 records against a count of 25 gives true.
                hasMore = result.pointRecordList.size() < result.count;
            }
        }

        @Override
        public final void onComplete() {
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
        }

        @Override
        public final void onError(Exception e) {
            MyPointDetailActivity.this.handleException(e);
            // The retry button returns the view to its loading state and repeats the page-1
            // request.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyView.resetAsFetching();
                    requestHistory();
                }
            });
        }
    };

    private RequestListener<PointRecordList> loadMoreListener = new RequestListener<PointRecordList>() {
        @Override
        public final void onSuccess(PointRecordList result) {
            // The page counter moves only after a successful response, so it always names the last
            // page that was actually appended.
            page++;
            records.addAll(result.pointRecordList);
            // The total accumulated so far is compared here, for example 10 + 10 = 20 < 25 keeps
            // hasMore true, and after the third page 25 < 25 turns it false.
            hasMore = records.size() < result.count;
            ((AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView()).onLoadMoreCompleted();
        }

        @Override
        public final void onComplete() {
            adapter.notifyDataSetChanged();
        }

        @Override
        public final void onError(Exception e) {
            MyPointDetailActivity.this.handleException(e);
            ((AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView()).onLoadMoreFailed();

        }
    };

    View.OnClickListener goHomeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the home route on tab 0 and closes this screen so it is not left behind on the
            // back stack.
            HBRouter.open(MyPointDetailActivity.this, String.format("minebex://bb/martshow/home?tab=%d", 0));
            finish();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Finishes the request still in flight so that its listener does not update this screen
        // after it has been destroyed.
        if(historyRequest!=null){
            historyRequest.finish();
        }
    }


}
