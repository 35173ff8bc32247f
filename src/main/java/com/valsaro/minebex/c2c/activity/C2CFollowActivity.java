/*
 * Shows a paged, pull-to-refresh list of the accounts that the uid extra follows. Nickname search
 * is offered only when that uid is the signed-in user. loadFollowing fetches page 1 through
 * refreshListener, the load-more helper fetches currentPage+1 through loadMoreListener, and
 * searchRequest sends the typed nick through searchListener; all of them write into followingList,
 * which backs the adapter. The searching flag decides whether a pull reloads follows or repeats
 * the search. Requests posted as RequestHolder events are queued too, between the EventBus
 * register in onCreate and the unregister in onDestroy.
 */
package com.valsaro.minebex.c2c.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.adapter.FollowingAdapter;
import com.valsaro.minebex.c2c.bean.FollowingItem;
import com.valsaro.minebex.c2c.bean.FollowingList;
import com.valsaro.minebex.c2c.event.RequestHolder;
import com.valsaro.minebex.c2c.request.C2CFollowSearch;
import com.valsaro.minebex.c2c.request.GetFollowingRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Router(value = {"bb/c2c/search_friends", "bb/c2c/member_center_following"}, bundleName = "C2C", isPublic = true)
public class C2CFollowActivity extends BaseSwipeBackActivity {

    // Set true once a search returns, whether it succeeded or failed, and false after a refresh or
    // when the search box is cleared. It steers onRefresh.
    boolean searching;
    String uid;
    EditText searchEdit;
    AutoLoadMoreListView listView;
    EmptyView emptyView;
    FollowingAdapter followAdapter;
    GetFollowingRequest followingRequest;
    C2CFollowSearch searchRequest;
    List<FollowingItem> followingList = new ArrayList<FollowingItem>();
    // Set to elapsedRealtime on a successful refresh and to -1 on a failed one.
    long lastRefreshTime;
    int pageSize = 20;
    // Page last loaded. A refresh resets it to 1, and each successful load-more adds one, even
    // when that page is empty.
    int currentPage = 1;
    // Read by canLoadMore. It turns false when a page comes back empty or the list size reaches
    // the server's mCount.
    boolean hasMore = true;
    RequestListener loadMoreListener = new RequestListener() {
        @Override
        public void onSuccess(Object o) {
            FollowingList result = (FollowingList) o;
            listView.onLoadMoreCompleted();
            currentPage++;
            if (result.mUsers == null || result.mUsers.isEmpty()) {
                hasMore = false;
            } else {
                followingList.addAll(result.mUsers);
                // With mCount 45 and pages of 20, sizes 20 and 40 keep paging, and at 45 the check
                // 45 <= 45 stops it.
                hasMore = result.mCount <= followingList.size() ? false : true;
            }
            followAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            listView.onLoadMoreFailed();
            handleException(e);
        }

        @Override
        public void onComplete() {
            listView.onLoadMoreCompleted();
        }
    };
    RequestListener searchListener = new RequestListener() {
        @Override
        public void onComplete() {
            listView.onRefreshComplete();
        }

        @Override
        public void onSuccess(final Object result) {
            FollowingList followingList = (FollowingList) result;
            // The list is still cleared below, so the empty view set on the list shows this
            // no-result message.
            if (followingList.mUsers.size() == 0){
                emptyView.reset(-10, null, R.string.c2c_no_search_result,-1,null);
            }
            C2CFollowActivity.this.followingList.clear();
            C2CFollowActivity.this.followingList.addAll(followingList.mUsers);
            followAdapter.notifyDataSetChanged();
            // Hides the keyboard from the search field once results arrive.
            InputMethodManager inputMethodManager = (InputMethodManager) C2CFollowActivity.this.getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            searching = true;
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchRequest();
                    emptyView.resetAsFetching();
                }
            });
            // Set even on failure, so a pull retries the search rather than reloading follows.
            searching = true;

        }
    };
    private ListView refreshableListView;
    private RequestListener refreshListener = new RequestListener() {
        public void onComplete() {
            listView.onRefreshComplete();
        }

        public void onSuccess(final Object result) {
            FollowingList followingList = (FollowingList) result;
            currentPage = 1;
            if (followingList.mUsers.size() == 0) {
                emptyView.resetAsEmpty("暂无内容", -1, null);
            }
            C2CFollowActivity.this.followingList.clear();
            C2CFollowActivity.this.followingList.addAll(followingList.mUsers);
            // Keeps the page-1 list for restoring when the search box is emptied. Pages added
            // later by load-more are not in it.
            allFollowings = followingList.mUsers;
            followAdapter.notifyDataSetChanged();
            // Computed against the list just replaced, using the same mCount rule as load-more.
            hasMore = followingList.mCount <= C2CFollowActivity.this.followingList.size() ? false : true;
            lastRefreshTime = SystemClock.elapsedRealtime();
            searching = false;
        }

        public void onError(Exception exception) {
            handleException(exception);
            lastRefreshTime = -1;
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFollowing();
                    emptyView.resetAsFetching();
                }
            });
            searching = false;
        }
    };
    List<FollowingItem> allFollowings = new ArrayList<>();
    private LinearLayout searchLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_follower);
        uid = getIntent().getStringExtra("uid");
        searchEdit = (EditText) findViewById(R.id.et_serach);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        // Uses the other-user title when nobody is signed in or the uid extra differs from the
        // signed-in id.
        if (UserSessionManager.getUserInfo() == null || !TextUtils.equals(uid, String.valueOf(UserSessionManager.getUserInfo().mUId))) {
            mActionBar.setTitle("TA的关注");
        } else {
            mActionBar.setTitle("我的关注");
        }
        listView = (AutoLoadMoreListView) findViewById(R.id.name_listview);
        refreshableListView = listView.getRefreshableView();
        // The search bar and a padding header appear only on the user's own list.
        if (UserSessionManager.getUserInfo() != null && TextUtils.equals(uid, String.valueOf(UserSessionManager.getUserInfo().mUId))) {
            searchLayout.setVisibility(View.VISIBLE);
            View padView = getLayoutInflater().inflate(R.layout.c2c_view_padding_header,null);
            refreshableListView.addHeaderView(padView);
        } else {
            searchLayout.setVisibility(View.GONE);
        }
        emptyView = (EmptyView) findViewById(R.id.ev_name_empty);
        // The list shows emptyView whenever the adapter has no rows, which is how the empty and
        // failed states become visible.
        refreshableListView.setEmptyView(emptyView);
        emptyView.resetAsFetching();
        followAdapter = new FollowingAdapter(this, followingList);
        listView.setAdapter(followAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!searching) {
                    loadFollowing();
                } else {
                    searchRequest();
                }
            }
        });
        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // Shares followingRequest with loadFollowing. Load-more starts only when no
                // request is pending, and loadFollowing returns while one is, so a refresh and a
                // load-more never overlap.
                if (followingRequest == null || followingRequest.isFinish()) {
                    // A missing uid shows a toast and sends nothing, because the request needs a
                    // numeric user id.
                    if (TextUtils.isEmpty(uid)){
                        ToastUtils.showShortToast("用户ID异常");
                        return;
                    }
                    followingRequest = new GetFollowingRequest();
                    followingRequest.setPage(currentPage + 1)
                            .setUserId(Integer.valueOf(uid))
                            .setPageSize(pageSize);
                    followingRequest.setRequestListener(loadMoreListener);
                    addRequestToQueue(followingRequest);
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A blank keyword after trimming shows a toast and consumes the action. Otherwise
                // the search is sent and false is returned.
                if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    ToastUtils.showShortToast("请输入搜索关键字");
                    return true;
                } else {
                    searchRequest();
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box restores the saved page-1 list and leaves search mode without
                // sending a request.
                if (TextUtils.isEmpty(s.toString())) {
                    followingList.clear();
                    followingList.addAll(allFollowings);
                    followAdapter.notifyDataSetChanged();
                    searching = false;
                }
            }
        });
        EventBus.getDefault().register(this);
        loadFollowing();
    }

    // Returns while an earlier request is still pending, unlike searchRequest, which ends the
    // previous search and starts over.
    void loadFollowing() {
        if (followingRequest != null && !followingRequest.isFinish()) {
            return;
        }
        if (TextUtils.isEmpty(uid)){
            ToastUtils.showShortToast("用户ID异常");
            return;
        }
        followingRequest = new GetFollowingRequest();
        followingRequest
                .setPage(1)
                .setUserId(Integer.valueOf(uid))
                .setPageSize(pageSize);
        followingRequest.setRequestListener(refreshListener);
        addRequestToQueue(followingRequest);

    }

    void searchRequest() {
        if (searchRequest != null) {
            searchRequest.finish();
            searchRequest = null;
        }
        searchRequest = new C2CFollowSearch();
        // Sends the untrimmed field text as the "nick" parameter.
        searchRequest.mUrlParams.put("nick", searchEdit.getText().toString());
        searchRequest.setRequestListener(searchListener);
        addRequestToQueue(searchRequest);
    }

    // EventBus calls this method on the main thread, and it queues the request carried by the
    // event through this activity.
    public void onEventMainThread(RequestHolder event) {
        addRequestToQueue(event.request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
