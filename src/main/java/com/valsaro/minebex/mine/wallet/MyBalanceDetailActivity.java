/*
 * Paged list of balance records, 30 per page. The first load and pull-to-refresh call
 * requestFirstPage with mRefreshCallback, which replaces the list. Auto load-more calls
 * loadNextPage with mLoadMoreCallback only while mHasMore is set, and that callback appends. Both
 * share mRecordRequest, so starting either one finishes whatever request is still pending.
 * mRecords is the same list the adapter shows, so each callback edits it in place and then
 * notifies the adapter in onComplete.
 */
package com.valsaro.minebex.mine.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reachable by the "bb/user/balance_detail" route, which requires login.
 */
@Router(value = {"bb/user/balance_detail"}, login = true,isPublic = false,bundleName = "Base")
@PageTrack
public class MyBalanceDetailActivity extends BaseSwipeBackActivity {
    private AutoLoadMoreListView mListView;
    private List<BalanceItemMode> mRecords = new ArrayList<>();
    private GetBalanceRecordRequest mRecordRequest;
    private EmptyView mEmptyView;
    private BalanceDetailAdapter mAdapter;
    // The last page loaded; it starts at 1 and advances only when a next page succeeds.
    private int mPage = 1;
    private boolean mHasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_balance_detail);

        if(mActionBar != null){
            mActionBar.setTitle(R.string.balance_detail_title);
        }

        mListView = (AutoLoadMoreListView) findViewById(R.id.lv_balance_detail);
        mEmptyView = (EmptyView)findViewById(R.id.ev_empty);

        // Shows the fetching state until the first response arrives.
        mEmptyView.resetAsFetching();

        mAdapter = new BalanceDetailAdapter(MyBalanceDetailActivity.this, mRecords);
        mListView.setAdapter(mAdapter);

        mListView.setEmptyView(mEmptyView);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestFirstPage();
            }
        });

        mListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // The server's has-more flag alone decides whether scrolling to the end triggers
                // another page.
                return mHasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        requestFirstPage();
    }

    private void requestFirstPage() {
        // Refresh and load-more share this field, so one cancels the other.
        if (mRecordRequest != null) {
            mRecordRequest.finish();
        }
        mRecordRequest = new GetBalanceRecordRequest();
        mRecordRequest.setPageSize(30).setPage(1);
        mRecordRequest.setRequestListener(mRefreshCallback);
        RequestSender.send(mRecordRequest);
    }

    private void loadNextPage(){
        if (mRecordRequest != null) {
            mRecordRequest.finish();
        }
        mRecordRequest = new GetBalanceRecordRequest();
        // For example, with mPage at 3 this asks for page 4.
        mRecordRequest.setPage(mPage + 1).setPageSize(30);
        mRecordRequest.setRequestListener(mLoadMoreCallback);
        RequestSender.send(mRecordRequest);
    }

    private RequestListener<BalaceListMode> mRefreshCallback = new RequestListener<BalaceListMode>() {

        @Override
        public void onComplete() {
            // The adapter gets the latest mHasMore, which sets its divider style.
            mAdapter.setShortStyle(mHasMore);
            mAdapter.notifyDataSetChanged();
            // Ends the pull-refresh spinner in onComplete, not in onSuccess or onError.
            mListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(BalaceListMode result) {
            // A non-empty page replaces the list and resets mPage to 1. A null or empty result
            // shows the empty state with a go-home button and leaves the existing mRecords as they
            // are.
            if (result != null && result.mRecords.size() != 0) {
                mRecords.clear();
                mPage = 1;
                // Passes the server's total count to the adapter.
                mAdapter.setCount(result.mCount);
                mRecords.addAll(result.mRecords);
                mHasMore = result.mHasMore > 0;
            } else {
                mEmptyView.reset(R.drawable.img_order_empty_bg, R.string.balance_no_data, -1, R.string.go_to_home,mHomeClickListener);
                mHasMore = false;
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            // Retry shows the fetching state again and restarts from the first page.
            mEmptyView.resetAsFailed(new View.OnClickListener() {//设置重试监听
                @Override
                public void onClick(View view) {
                    Logger.log("View onClick eventinject:"+view);
                    mEmptyView.resetAsFetching();
                    requestFirstPage();
                }
            });
        }
    };

    private RequestListener<BalaceListMode> mLoadMoreCallback = new RequestListener<BalaceListMode>() {
        @Override
        public void onComplete() {
            // No onRefreshComplete here, because load-more is not a pull gesture.
            mAdapter.setShortStyle(mHasMore);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onSuccess(BalaceListMode result) {
            // Unlike the refresh path, this reads result without a null check.
            mPage++;
            mRecords.addAll(result.mRecords);
            mHasMore = result.mHasMore > 0;
            ((AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView()).onLoadMoreCompleted();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            ((AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView()).onLoadMoreFailed();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Finishes any pending request when the screen is destroyed.
        if (null != mRecordRequest) {
            mRecordRequest.finish();
        }
    }

    private View.OnClickListener mHomeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Logger.log("View onClick eventinject:"+view);
            // Opens the home screen on tab 0, then finishes this screen so it leaves the back
            // stack.
            Intent intent = new Intent(MyBalanceDetailActivity.this, HomeActivity.class);
            intent.putExtra("tab", 0);
            IntentUtils.startActivity(MyBalanceDetailActivity.this, intent);
            finish();
        }
    };
}
