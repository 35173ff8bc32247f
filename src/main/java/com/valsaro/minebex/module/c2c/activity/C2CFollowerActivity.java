/*
 * Shows a paged list of the users who follow the user whose id arrives in the "uid" intent extra,
 * and lets the viewer follow or unfollow them. onCreate builds the views and calls loadFirstPage.
 * Pull-to-refresh also calls loadFirstPage, and the list's auto-load footer calls loadNextPage
 * while hasMore is true. Both loaders share the followerRequest field, so starting one finishes
 * the other, and their listeners fill the followers list that FollowerAdapter displays. follow
 * sends a separate FollowRequest whose result reaches the adapter through followListener.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.adapter.FollowerAdapter;
import com.valsaro.minebex.module.c2c.bean.FollowingItem;
import com.valsaro.minebex.module.c2c.bean.FollowingList;
import com.valsaro.minebex.module.c2c.bean.SucessConfirm;
import com.valsaro.minebex.module.c2c.request.FollowRequest;
import com.valsaro.minebex.module.c2c.request.GetFollowerRequest;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class C2CFollowerActivity extends BaseActivity{

    AutoLoadMoreListView refreshListView;
    EmptyView emptyView;
    private ListView listView;
    private String uid;
    FollowerAdapter adapter;
    List<FollowingItem> followers = new ArrayList<FollowingItem>();
    /**
     * Set to elapsedRealtime after page 1 loads and to -1 when that load fails.
     */
    long lastRefreshTime;

    /**
     * Holds whichever follower page request is in flight, first or next; each loader finishes it
     * before replacing it.
     */
    private GetFollowerRequest followerRequest;
    private FollowRequest followRequest;
    private int pageSize = 20;
    int pageIndex = 1; // 已加载的页码
    boolean hasMore = true; // 是否还有下一页

    private ApiRequestListener firstPageListener = new ApiRequestListener<FollowingList>() {
        @Override
        public void onSuccess(FollowingList retObj) {
            final FollowingList result = retObj;
            handleFirstPage(result);
        }

        @Override
        public void onComplete() {
            refreshListView.onRefreshComplete();
        }


        // Replaces the whole list with page 1 and resets pageIndex, so a refresh after several
        // pages starts paging over.
        public void handleFirstPage(FollowingList result) {
            pageIndex = 1;
            // The list view shows emptyView while the adapter is empty, so this turns the fetching
            // state into a no-data message.
            if (result.mUsers.size() == 0) {
                emptyView.resetAsEmpty("暂时没有数据", -1, null);
            }
            if (Logger.enabled) {
                Log.d("request State: ", "onSuccess()");
            }
            followers.clear();
            followers.addAll(result.mUsers);
            adapter.notifyDataSetChanged();
            // More pages remain while the server total exceeds what is held: mCount 45 with 20
            // users loaded gives true, and once a later page brings the list to 45 it gives false.
            hasMore = result.mCount > followers.size();

            lastRefreshTime = SystemClock.elapsedRealtime();

        }
        @Override
        public void onError(Exception e) {
            handleException(e);
            lastRefreshTime = -1;
            // On failure the empty view offers a retry that reloads page 1 and returns to the
            // fetching state.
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
     * Appends the results of loadNextPage. pageIndex only advances on success, so after an error
     * the next auto-load asks for the same page again.
     */
    private ApiRequestListener nextPageListener = new ApiRequestListener<FollowingList>() {
        @Override
        public void onSuccess(FollowingList result) {
            handleNextPage(result);
        }

        @Override
        public void onComplete() {
            refreshListView.onLoadMoreCompleted();
        }



        void handleNextPage(FollowingList result) {
            refreshListView.onLoadMoreCompleted();
            pageIndex++;
            // An empty or missing page stops further auto-loading even if mCount says more exist.
            if (result.mUsers != null && !result.mUsers.isEmpty()) {
                followers.addAll(result.mUsers);
                hasMore = result.mCount > followers.size();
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
     * Finishes any earlier follow request still pending, so only the latest one reports back. Type
     * 0 is sent as 0 and any other value as 1; for example, type 2 becomes setType(1).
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
        setContentView(R.layout.c2c_activity_follower);
        // uid must be a numeric string, because both loaders pass it through Integer.valueOf,
        // which throws on null or non-numeric text.
        uid = getIntent().getStringExtra("uid");
        initViews();
        loadFirstPage();

    }

    public void initViews(){
        // A missing user info falls through to the second title.
        if (MineBexApplication.getApp().getUserInfo() != null &&TextUtils.equals(uid,String.valueOf(MineBexApplication.getApp().getUserInfo().mUId))){
            mActionBar.setTitle("我的粉丝");
        }else{
            mActionBar.setTitle("TA的粉丝");
        }

        refreshListView = (AutoLoadMoreListView)findViewById(R.id.name_listview);
        emptyView = (EmptyView)findViewById(R.id.ev_name_empty);

        listView = (ListView)refreshListView.getRefreshableView();
        listView.setEmptyView(emptyView);
        emptyView.resetAsFetching();
        adapter = new FollowerAdapter(this,followers);
        refreshListView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });

        // canLoadMore returns hasMore, which both page handlers keep current.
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
        if (followerRequest != null) {
            // A first-page load may be in flight here, so its refresh indicator is closed before
            // that request is finished.
            refreshListView.onRefreshComplete();
            followerRequest.finish();
            followerRequest = null;
        }
        followerRequest = new GetFollowerRequest();
        // Asks for the page after the last loaded one; with pageIndex 2 this requests page 3.
        followerRequest.setPage(pageIndex + 1).setUserId(Integer.valueOf(uid)).setPageSize(pageSize);
        followerRequest.setRequestListener(nextPageListener);
        addRequestToQueue(followerRequest);
    }

    final void loadFirstPage() {
        if (followerRequest != null) {
            // A next-page load may be in flight here, so its load-more footer is closed before
            // that request is finished.
            refreshListView.onLoadMoreCompleted();
            followerRequest.finish();
            followerRequest = null;
        }
        followerRequest = new GetFollowerRequest();
        followerRequest.setPage(1).setUserId(Integer.valueOf(uid)).setPageSize(pageSize);
        followerRequest.setRequestListener(firstPageListener);
        addRequestToQueue(followerRequest);
    }
}
