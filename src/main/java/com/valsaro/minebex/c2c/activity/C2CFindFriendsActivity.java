/*
 * Shows a paged list of recommended users that refreshes on pull-down, fetches the next page when
 * the list reaches its end, and sends follow requests through followUser. refresh() and loadMore()
 * store their request in the same field, so starting one fetch cancels any unfinished fetch.
 * Refresh results replace the rows, while load-more results are appended to userList, the list
 * instance the adapter was built with. Both listeners work out hasMore from the server's total
 * count, and the load-more helper reads hasMore to decide whether to fetch again.
 */
package com.valsaro.minebex.c2c.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.adapter.RecommendFriendAdapter;
import com.valsaro.minebex.c2c.bean.RecomFriendsList;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.bean.UserInfoItem;
import com.valsaro.minebex.c2c.request.FollowRequest;
import com.valsaro.minebex.c2c.request.GetRecomFriendsRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐好友列表
 */
@Router(bundleName = "C2C", value = {"bb/c2c/wego_recommend", "wego_recommend"}, login = true)
public class C2CFindFriendsActivity extends BaseSwipeBackActivity {

    // The last page that loaded successfully: loadMore asks for currentPage + 1, and a successful
    // refresh resets this to 1.
    protected int currentPage = 1;
    protected int pageSize = 20;

    protected AutoLoadMoreListView pullToRefreshListView;
    protected AutoLoadMoreListView.LoadMoreListView listView;
    protected RecommendFriendAdapter adapter;
    protected EmptyView emptyView;

    // Read by the load-more helper's canLoadMore and recomputed after every successful page, so it
    // gates whether the list end triggers another fetch.
    protected boolean hasMore = true;

    // The same instance is handed to the adapter, so rows added here by the listeners are the rows
    // the adapter shows.
    protected List<UserInfoItem> userList = new ArrayList<>();

    protected FollowRequest followRequest;
    private GetRecomFriendsRequest recomFriendsRequest;

    // Any unfinished follow request is finished before the new one is queued, so only the latest
    // follow is tracked; followListener later applies the result using the uid carried in the
    // response.
    public void followUser(String uid, int type) {
        if (followRequest != null) {
            if (!followRequest.isFinished) {
                followRequest.finish();
                followRequest = null;
            }
        }

        followRequest = new FollowRequest().setFollowingUid(uid).setType(type);
        followRequest.setRequestListener(followListener);
        addRequestToQueue(followRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_only_listview);

        if (mActionBar != null) {
            mActionBar.setTitle(getString(R.string.c2c_recom_friends));
        }
        pullToRefreshListView = (AutoLoadMoreListView) findViewById(R.id.listview);
        listView = (AutoLoadMoreListView.LoadMoreListView) pullToRefreshListView.getRefreshableView();

        emptyView = (EmptyView) findViewById(R.id.ev_name_empty);
        // Starts in the fetching state so the first load shows progress rather than an empty
        // message.
        emptyView.resetAsFetching();
        listView.setEmptyView(emptyView);

        adapter = new RecommendFriendAdapter(this, userList);
        listView.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });
        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        // The first fetch runs only after the adapter and listeners are in place, so its callbacks
        // find the views ready.
        refresh();
    }

    public void refresh() {
        // Only an unfinished request is cancelled, and a finished one is just replaced; because
        // loadMore uses the same field, a pull-down also cancels a pending page load.
        if (recomFriendsRequest != null) {
            if (!recomFriendsRequest.isFinished) {
                recomFriendsRequest.finish();
                recomFriendsRequest = null;
            }
        }

        recomFriendsRequest = new GetRecomFriendsRequest();
        recomFriendsRequest.setPage(1).setPageSize(pageSize);
        recomFriendsRequest.setRequestListener(refreshListener);
        addRequestToQueue(recomFriendsRequest);
    }

    protected RequestListener<RecomFriendsList> refreshListener = new RequestListener<RecomFriendsList>() {
        @Override
        public void onComplete() {
            pullToRefreshListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(RecomFriendsList recomFriendsList) {
            // Resetting here means the next loadMore asks for page 2.
            currentPage = 1;
            if (recomFriendsList.mUserInfoList.size() == 0) {
                emptyView.resetAsEmpty("暂时没有数据", -1, null);
            }
            adapter.clear();
            userList.addAll(recomFriendsList.mUserInfoList);
            // Example: mCount 45 and a first page of 20 gives 45 > 20, so hasMore is true; once
            // three pages have added 45 rows, 45 > 45 is false.
            hasMore = recomFriendsList.mCount > userList.size();

            // An empty page forces hasMore to false even when mCount reports more, so canLoadMore
            // stops further page requests.
            if (recomFriendsList.mUserInfoList != null && recomFriendsList.mUserInfoList.size() == 0) {
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);

            emptyView.setVisibility(View.VISIBLE);
            // Shows a retry state: a click fetches page 1 again and puts the view back into the
            // fetching state.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    refresh();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    public void loadMore() {
        if (recomFriendsRequest != null) {
            if (!recomFriendsRequest.isFinished) {
                recomFriendsRequest.finish();
                recomFriendsRequest = null;
            }
        }

        recomFriendsRequest = new GetRecomFriendsRequest();
        recomFriendsRequest.setPage(currentPage + 1).setPageSize(pageSize);
        recomFriendsRequest.setRequestListener(loadMoreListener);
        addRequestToQueue(recomFriendsRequest);
    }

    protected RequestListener<RecomFriendsList> loadMoreListener = new RequestListener<RecomFriendsList>() {
        @Override
        public void onComplete() {
            listView.onLoadMoreCompleted();
        }

        @Override
        public void onSuccess(RecomFriendsList recomFriendsList) {
            // Advanced only on success, so after a failed load the next loadMore asks for the same
            // page again.
            currentPage++;
            userList.addAll(recomFriendsList.mUserInfoList);
            hasMore = recomFriendsList.mCount > userList.size();

            if (recomFriendsList.mUserInfoList != null && recomFriendsList.mUserInfoList.size() == 0) {
                hasMore = false;
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            listView.onLoadMoreFailed();
        }
    };

    protected RequestListener<SucessConfirm> followListener = new RequestListener<SucessConfirm>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(SucessConfirm sucessConfirm) {
            // On success the adapter updates the row for the returned uid with mData; otherwise
            // the server's message is shown as a toast.
            if (sucessConfirm.mSuccess) {
                adapter.updateFollowState(sucessConfirm.mFollowingUid, sucessConfirm.mData);
            } else {
                ToastUtils.showToast(sucessConfirm.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };
}
