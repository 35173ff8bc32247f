/*
 * Shows the users who liked one moment, named by the moment_id intent extra, as a paged list with
 * pull-to-refresh and automatic load-more. The activity holds the paging state and a single
 * likeRequest slot: RefreshListener and the retry button go through requestLikes, which asks for
 * page 1 and hands the answer to FirstPageLikeListener, while LoadMoreHelper asks for page + 1 and
 * hands the answer to moreLikeListener. Starting either kind of request first finishes the one
 * held in likeRequest. followUser sends a follow or unfollow and updates the matching rows in
 * place.
 */
package com.valsaro.minebex.c2c.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.adapter.LikeListAdapter;
import com.valsaro.minebex.c2c.bean.FavUsersInfo;
import com.valsaro.minebex.c2c.bean.LikeList;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.request.FollowRequest;
import com.valsaro.minebex.c2c.request.GetLikeRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

@Router(value = {"bb/c2c/like_mans"}, bundleName = "C2C", isPublic = false)
@PageTrack(value = "TA们也喜欢")
public class C2CLikeListActivity extends BaseSwipeBackActivity {

    AutoLoadMoreListView loadMoreListView;
    EmptyView emptyView;
    private ListView listView;
    LikeListAdapter adapter;
    // Read once in onCreate from the moment_id extra and sent with every page request.
    String momentId;

    // Last page number loaded; the first-page listener resets it to 1 and each load-more success
    // raises it by one, so the next load-more asks for page + 1.
    int pageSize = 20;
    int page = 1;
    // Read by LoadMoreHelper.canLoadMore; stays true while the server's total exceeds the users
    // held, e.g. count 45 with 40 held stays true, and with 45 held turns false.
    boolean hasMore = true;
    long lastUpdateTime;

    GetLikeRequest likeRequest;
    // Backing list given to the adapter; first-page results replace its contents, load-more
    // results are appended.
    List<FavUsersInfo> users = new ArrayList<FavUsersInfo>();

    private RequestListener<LikeList> likeListener = new FirstPageLikeListener(this);
    RequestListener<LikeList> moreLikeListener = new RequestListener<LikeList>() {
        @Override
        public void onComplete() {
            loadMoreListView.onLoadMoreCompleted();
        }

        @Override
        public void onSuccess(LikeList result) {
            loadMoreListView.onLoadMoreCompleted();
            // The page counter advances even when the page came back empty.
            ++page ;
            if (result.mUsers != null && !result.mUsers.isEmpty()) {
                users.addAll(result.mUsers);
                // mCount must parse as an int; it is the overall total, compared with all users
                // held so far, not with this page.
                int count = Integer.valueOf(result.mCount);
                hasMore = count > users.size() ? true : false;
            } else {
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            loadMoreListView.onLoadMoreFailed();
            handleException(e);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_like_list);
        momentId = getIntent().getStringExtra("moment_id");
        loadMoreListView = (AutoLoadMoreListView) findViewById(R.id.like_list);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        listView = loadMoreListView.getRefreshableView();
        // The empty view stands in for the list while it has no rows, and starts in its fetching
        // state until the first page answers.
        listView.setEmptyView(emptyView);
        emptyView.resetAsFetching();
        mActionBar.setTitle(getResources().getString(R.string.c2c_they_like));
        adapter = new LikeListAdapter(this, users);
        listView.setAdapter(adapter);
        loadMoreListView.setOnRefreshListener(new RefreshListener(this));
        loadMoreListView.setOnLoadMoreHelper(new LoadMoreHelper(this));
        requestLikes();
    }

    // Reloads the first page, cancelling any request still pending.
    final void requestLikes(){
        if(likeRequest != null){
            // Closes the load-more footer because the request being dropped may be a load-more.
            loadMoreListView.onLoadMoreCompleted();
            likeRequest.finish();
            likeRequest = null;
        }
        likeRequest = new GetLikeRequest();
        likeRequest.setPage(1).setMomentId(momentId).setPageSize(pageSize);
        likeRequest.setRequestListener(likeListener);
        addRequestToQueue(likeRequest);
    }

    private FollowRequest followRequest;

    public final void followUser(String followingUid, int type) {
        if (followRequest != null) {
            followRequest.finish();
            followRequest = null;
        }
        followRequest = new FollowRequest().setFollowingUid(followingUid);
        // Any type other than 0 is sent as 1, e.g. 2 becomes 1.
        if (type == 0) {
            followRequest.setType(0);
        } else {
            followRequest.setType(1);
        }
        followRequest.setRequestListener(followListener);
        addRequestToQueue(followRequest);
    }

    private RequestListener<SucessConfirm> followListener = new RequestListener<SucessConfirm>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(SucessConfirm data) {
            if (data.mSuccess) {
                // Following oneself still falls through to update the rows; only a toast is added.
                if (TextUtils.equals(data.mFollowingUid, String.valueOf(UserSessionManager.getUserInfo().mUId))) {
                    ToastUtils.showShortToast("不能关注自己哟");
                }
                // Update the follow state of every listed user matching the followed uid.
                for (int i = 0; i < adapter.mData.size(); i++) {
                    FavUsersInfo info = adapter.mData.get(i);
                    if (TextUtils.equals(info.mUid, data.mFollowingUid)) {
                        info.mIsFollowed = data.mData;
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showShortToast(data.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };
}
