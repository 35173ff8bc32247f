/*
 * Shows a paged list of the users who liked the moment whose id arrives in the "moment_id" intent
 * extra, and lets the viewer follow or unfollow them. onCreate builds the views and calls
 * loadFirstPage. Pull-to-refresh also calls loadFirstPage, and the auto-load footer calls
 * loadNextPage while hasMore is true. Both loaders share the likeRequest field, so starting one
 * finishes the other. Their listeners fill the users list shown by LikeAdapter, while follow sends
 * a FollowRequest whose outcome goes to the adapter through followListener.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.adapter.LikeAdapter;
import com.valsaro.minebex.module.c2c.bean.FavUsersInfo;
import com.valsaro.minebex.module.c2c.bean.LikeList;
import com.valsaro.minebex.module.c2c.bean.SucessConfirm;
import com.valsaro.minebex.module.c2c.request.FollowRequest;
import com.valsaro.minebex.module.c2c.request.GetLikeRequest;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.views.EmptyView;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class C2CLikeListActivity extends BaseActivity{

    EmptyView emptyView;
    AutoLoadMoreListView refreshListView;
    private ListView listView;

    LikeAdapter adapter;
    List<FavUsersInfo> users = new ArrayList<FavUsersInfo>();
    /**
     * Set to elapsedRealtime after page 1 loads and to -1 when that load fails.
     */
    long lastRefreshTime;

    private FollowRequest followRequest;
    /**
     * Holds the like page request currently in flight, first or next; each loader finishes it
     * before creating a new one.
     */
    private GetLikeRequest likeRequest;
    private String momentId;
    private int pageSize = 20;
    int pageIndex = 1; // 已加载的页码
    boolean hasMore = true; // 是否还有下一页

    private ApiRequestListener firstPageListener = new ApiRequestListener<LikeList>() {
        @Override
        public void onSuccess(LikeList retObj) {
            final LikeList result = retObj;
            handleFirstPage(result);
        }

        @Override
        public void onComplete() {
            refreshListView.onRefreshComplete();
        }


        // Clears and refills users with page 1 and resets pageIndex, so a pull-to-refresh after
        // several pages restarts paging.
        public void handleFirstPage(LikeList result) {
            pageIndex = 1;
            // Because emptyView is the list's empty view, it stays visible here and switches from
            // fetching to a no-data message.
            if (result.mUsers.size() == 0) {
                emptyView.resetAsEmpty("暂时没有数据", -1, null);
            }
            if (Logger.enabled) {
                Log.d("request State: ", "onSuccess()");
            }
            users.clear();
            users.addAll(result.mUsers);
            adapter.notifyDataSetChanged();
            // mCount is turned into an Integer before comparing; a total of 25 with 20 users
            // loaded gives true, and once page 2 brings the list to 25 it gives false.
            hasMore = Integer.valueOf(result.mCount) > users.size();

            lastRefreshTime = SystemClock.elapsedRealtime();

        }
        @Override
        public void onError(Exception e) {
            handleException(e);
            lastRefreshTime = -1;
            // The failed state's click retries page 1 and shows the fetching state again.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadFirstPage();
                    emptyView.resetAsFetching();
                }
            });
        }
    };


    /**
     * Handles loadNextPage results. pageIndex advances only on success, so after a failure the
     * next auto-load requests the same page number again.
     */
    private ApiRequestListener nextPageListener = new ApiRequestListener<LikeList>() {
        @Override
        public void onSuccess(LikeList result) {
            handleNextPage(result);
        }

        @Override
        public void onComplete() {
            refreshListView.onLoadMoreCompleted();
        }



        void handleNextPage(LikeList result) {
            refreshListView.onLoadMoreCompleted();
            pageIndex++;
            // A missing or empty page ends auto-loading regardless of mCount.
            if (result.mUsers != null && !result.mUsers.isEmpty()) {
                users.addAll(result.mUsers);
                hasMore = Integer.valueOf(result.mCount) > users.size();
            } else {
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            refreshListView.onLoadMoreFailed();
            handleException(e);
        }
    };

    /**
     * On success the adapter updates its rows from the result; otherwise the server message is
     * shown as a toast.
     */
    private ApiRequestListener followListener = new ApiRequestListener<SucessConfirm>() {
        @Override
        public void onSuccess(SucessConfirm result) {
           handleFollowResult(result);
        }

        @Override
        public void onComplete() {
        }


        public void handleFollowResult(SucessConfirm result) {
            if (result.mSuccess){
                if (TextUtils.equals(result.mFollowingUid,String.valueOf(MineBexApplication.getApp().getUserInfo().mUId))){
                    ToastUtils.showToast((CharSequence) "不能关注自己哟");
                }
                adapter.updateFollowState(result);
            }else{
                ToastUtils.showToast((CharSequence) result.mMessage);
            }
        }
        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };


    /**
     * Finishes any follow request still pending before sending a new one. Type 0 is sent as 0 and
     * every other value as 1.
     */
    public void follow(String followingUid,int type){
        if (followRequest != null) {
            followRequest.finish();
            followRequest = null;
        }
        followRequest = new FollowRequest().setFollowingUid(followingUid);
        if (type == 0){
            followRequest.setType(0);
        }else{
            followRequest.setType(1);
        }
        followRequest.setRequestListener(followListener);
        addRequestToQueue(followRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_like_list);
        // momentId is passed to GetLikeRequest unchanged.
        momentId = getIntent().getStringExtra("moment_id");
        initViews();
        loadFirstPage();

    }

    public void initViews(){
        refreshListView = (AutoLoadMoreListView)findViewById(R.id.like_list);
        emptyView = (EmptyView)findViewById(R.id.ev_empty);
        listView = (ListView)refreshListView.getRefreshableView();
        listView.setEmptyView(emptyView);
        emptyView.resetAsFetching();
        mActionBar.setTitle(getResources().getString(R.string.they_like));
        adapter = new LikeAdapter(this, users);
        // The adapter is set on the inner ListView taken from refreshListView.
        listView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });

        // canLoadMore returns hasMore as last set by the page handlers.
        refreshListView.setOnLoadMoreHelper(new OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
    }
    
    //同时只能有一个请求，如果之前请求还在进行，则停止之前的请求
    final void loadNextPage() {
        if (likeRequest != null) {
            // A first-page load may be running, so its refresh indicator is closed before its
            // request is finished.
            refreshListView.onRefreshComplete();
            likeRequest.finish();
            likeRequest = null;
        }
         likeRequest = new GetLikeRequest();
        // Requests the page after the last loaded one; with pageIndex 1 this asks for page 2.
        likeRequest.setPage(pageIndex + 1).setMomentId(momentId).setPageSize(pageSize);
        likeRequest.setRequestListener(nextPageListener);
        addRequestToQueue(likeRequest);
    }

    final void loadFirstPage() {
        if (likeRequest != null) {
            // A next-page load may be running, so its load-more footer is closed before its
            // request is finished.
            refreshListView.onLoadMoreCompleted();
            likeRequest.finish();
            likeRequest = null;
        }
        likeRequest = new GetLikeRequest();
        likeRequest.setPage(1).setMomentId(momentId).setPageSize(pageSize);
        likeRequest.setRequestListener(firstPageListener);
        addRequestToQueue(likeRequest);
    }
}
