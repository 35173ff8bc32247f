/*
 * Shows a paged follower list for the user id passed in the "uid" extra. loadFollowers fetches
 * page 1 on create, on pull-to-refresh and on retry, and its results go to FirstPageListener.
 * FollowerLoadMoreHelper fetches the pages after that, and their results go to mLoadMoreListener.
 * The helper classes read and write this activity's package-private fields directly. The only
 * state they share is the followers list, the page counter, hasMore and the single tracked request
 * in mRequest.
 */
package com.valsaro.minebex.c2c.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.adapter.FollowingAdapter;
import com.valsaro.minebex.c2c.bean.FollowingItem;
import com.valsaro.minebex.c2c.bean.FollowingList;
import com.valsaro.minebex.c2c.event.RequestHolder;
import com.valsaro.minebex.c2c.request.GetFollowerRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的粉丝
 */
@Router(bundleName = "C2C", value = {"bb/c2c/member_center_follower"}, isPublic = false)
public class C2CFollowerActivity extends BaseSwipeBackActivity {

    EmptyView emptyView;
    List<FollowingItem> followers = new ArrayList<>();
    FollowingAdapter mFollowerAdapter;
    AutoLoadMoreListView refreshList;
    private ListView listView;
    // Sent as the page size of every request, for both the first page and load-more.
    int PAGE_SIZE = 20;
    // The last page loaded. FirstPageListener resets it to 1, and load-more asks for mPage + 1,
    // then advances it on success.
    int mPage = 1;
    /**
     * 数据页面最后更新的时间
     */
    long lastUpdateTime;
    String mUserId;
    // Read by FollowerLoadMoreHelper.canLoadMore. For example, with mCount 45 it stays true after
    // 40 items and turns false once the third page brings the count to 45.
    boolean hasMore = true;
    // At most one request is tracked. Both loadFollowers and onLoadMore finish the previous one
    // before replacing it.
    GetFollowerRequest mRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_follower);
        mUserId = getIntent().getStringExtra("uid");
        // Without a uid there is nothing to fetch. Returning early also skips the registration and
        // requests below.
        if (TextUtils.isEmpty(mUserId)) {
            finish();
            return;
        }
        // Title depends on whether the list belongs to the logged-in user
        if (UserSessionManager.getUserInfo() != null && TextUtils.equals(mUserId, String.valueOf(
                UserSessionManager.getUserInfo().mUId))) {
            mActionBar.setTitle("我的粉丝");
        } else {
            mActionBar.setTitle("TA的粉丝");
        }
        refreshList = (AutoLoadMoreListView) findViewById(R.id.name_listview);
        emptyView = (EmptyView) findViewById(R.id.ev_name_empty);
        listView = refreshList.getRefreshableView();
        // The empty view appears whenever the list is empty, so resetAsFetching makes it show a
        // loading state until the first page answers.
        listView.setEmptyView(emptyView);
        emptyView.resetAsFetching();

        mFollowerAdapter = new FollowingAdapter(this, followers);
        refreshList.setAdapter(mFollowerAdapter);
        refreshList.setOnRefreshListener(new FollowerRefreshListener(this));
        refreshList.setOnLoadMoreHelper(new FollowerLoadMoreHelper(this));
        // Registration lets onEventMainThread receive events. It is undone in onDestroy.
        EventBus.getDefault().register(this);
        loadFollowers();
    }

    final void loadFollowers() {
        // reset
        if (mRequest != null) {
            // A load-more request may be pending. Its footer is ended because that request is
            // being dropped in favour of page 1.
            refreshList.onLoadMoreCompleted();
            mRequest.finish();
            mRequest = null;
        }
        mRequest = new GetFollowerRequest();
        // Always asks for page 1. FirstPageListener then replaces the list instead of appending to
        // it.
        mRequest.setPage(1).setUserId(Integer.valueOf(mUserId)).setPageSize(PAGE_SIZE);
        mRequest.setRequestListener(mFirstPageListener);
        addRequestToQueue(mRequest);
    }

    private RequestListener mFirstPageListener = new FirstPageListener(this);

    RequestListener mLoadMoreListener = new RequestListener<FollowingList>() {
        @Override
        public void onComplete() {
            refreshList.onLoadMoreCompleted();
        }

        @Override
        public void onSuccess(FollowingList result) {
            refreshList.onLoadMoreCompleted();
            // The counter advances on every successful response, including an empty page.
            mPage++;
            if (result.mUsers != null && !result.mUsers.isEmpty()) {
                followers.addAll(result.mUsers);
                hasMore = result.mCount > followers.size();
            } else {
                // An empty page stops further load-more calls even if mCount claimed more items.
                hasMore = false;
            }
            mFollowerAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            // mPage is left unchanged here, so the next load-more asks for the same page again.
            refreshList.onLoadMoreFailed();
            handleException(e);
        }
    };

    // Requests posted on EventBus as RequestHolder are placed on this activity's request queue.
    // EventBus delivers them on the main thread because of the method name.
    public void onEventMainThread(RequestHolder holder) {
        addRequestToQueue(holder.request);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
