/*
 * Shows a paged list of recommended users and lets the user follow them. onCreate wires up the
 * list, empty view, adapter, pull-to-refresh and load-more hooks, then loads page 1. loadFirstPage
 * and loadNextPage share one request field, so starting either finishes an unfinished one. Their
 * listeners update users, pageIndex and hasMore. follow sends a follow request whose result
 * updates the adapter.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.adapter.RecomFriendsAdapter;
import com.valsaro.minebex.module.c2c.bean.RecomFriendsList;
import com.valsaro.minebex.module.c2c.bean.SucessConfirm;
import com.valsaro.minebex.module.c2c.bean.UserInfoItem;
import com.valsaro.minebex.module.c2c.request.FollowRequest;
import com.valsaro.minebex.module.c2c.request.GetRecomFriendsRequest;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class C2CFindFriendsActivity extends BaseActivity {
    protected FollowRequest followRequest;
    protected RecomFriendsAdapter adapter;
    protected AutoLoadMoreListView listView;
    protected com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView refreshableView;
    protected EmptyView emptyView;
    /**
     * Last page successfully loaded, counted from 1. Each first-page result resets it to 1.
     */
    protected int pageIndex = 1;
    protected int pageSize = 20;
    /**
     * Read by the load-more hook, and recomputed from the total count in each page response.
     */
    protected boolean hasMore = true;
    /**
     * The same list instance is handed to the adapter and appended to by the page listeners, so
     * the adapter always renders this list.
     */
    protected List<UserInfoItem> users = new ArrayList();
    protected ApiRequestListener<RecomFriendsList> refreshListener = new C2CFindFriendsActivity$1(this);

    protected ApiRequestListener<RecomFriendsList> loadMoreListener = new C2CFindFriendsActivity$2(this);
    protected ApiRequestListener<SucessConfirm> followListener = new C2CFindFriendsActivity$3(this);
    private GetRecomFriendsRequest recomFriendsRequest;

    public void follow(String uid, int type) {
        // An unfinished follow request is finished first, so only the latest one reports back
        // through followListener.
        if ((this.followRequest != null) && (!this.followRequest.isFinished)) {
            this.followRequest.finish();
            this.followRequest = null;
        }
        this.followRequest = new FollowRequest().setFollowingUid(uid).setType(type);
        this.followRequest.setRequestListener(this.followListener);
        addRequestToQueue(this.followRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_listview);
        if (this.mActionBar != null) {
            this.mActionBar.setTitle(getString(R.string.recom_friends));
        }

        this.listView = ((AutoLoadMoreListView) findViewById(R.id.listview));
        this.refreshableView = ((com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView) this.listView.getRefreshableView());
        this.emptyView = ((EmptyView) findViewById(R.id.ev_name_empty));
        this.emptyView.resetAsFetching();
        // Registering the empty view makes the list show the placeholder whenever the adapter has
        // no rows.
        this.refreshableView.setEmptyView(this.emptyView);

        this.adapter = new RecomFriendsAdapter(this, this.users);
        this.refreshableView.setAdapter(this.adapter);
        this.listView.setOnRefreshListener(new C2CFindFriendsActivity$4(this));

        this.refreshableView.setOnLoadMoreHelper(new C2CFindFriendsActivity$5(this));
        loadFirstPage();
    }

    public void loadFirstPage() {
        // Finishing any unfinished page request, including a pending next-page load, keeps an
        // older response from appending after a refresh.
        if ((this.recomFriendsRequest != null) && (!this.recomFriendsRequest.isFinished)) {
            this.recomFriendsRequest.finish();
            this.recomFriendsRequest = null;
        }
        this.recomFriendsRequest = new GetRecomFriendsRequest();
        this.recomFriendsRequest.setPage(1).setPageSize(this.pageSize);
        this.recomFriendsRequest.setRequestListener(this.refreshListener);
        addRequestToQueue(this.recomFriendsRequest);
    }

    public void loadNextPage() {
        if ((this.recomFriendsRequest != null) && (!this.recomFriendsRequest.isFinished)) {
            this.recomFriendsRequest.finish();
            this.recomFriendsRequest = null;
        }
        this.recomFriendsRequest = new GetRecomFriendsRequest();
        // Requests the page after the last one loaded. For example, a pageIndex of 2 asks for page
        // 3 with 20 items.
        this.recomFriendsRequest.setPage(this.pageIndex + 1).setPageSize(this.pageSize);
        this.recomFriendsRequest.setRequestListener(this.loadMoreListener);
        addRequestToQueue(this.recomFriendsRequest);
    }
}
