/*
 * Shows a paged list of topic circles under a header view, with pull-to-refresh, automatic
 * load-more and keyword search. A first-page load, whether from startup, pull, retry, clearing the
 * search box or a search, goes through refreshListener, which replaces the contents of circles.
 * Load-more asks for page + 1 and goes through loadMoreListener, which appends. The two listeners
 * share circles, page and hasMore, and hasMore decides whether the list may ask for more.
 * loadFirstPage and load-more store their request in the same refreshRequest field, so starting
 * either one calls finish() on the other's pending request.
 */
package com.valsaro.minebex.c2c.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.adapter.TopicSelectAdapter;
import com.valsaro.minebex.c2c.bean.CircleItem;
import com.valsaro.minebex.c2c.bean.TopicList;
import com.valsaro.minebex.c2c.request.GetTopicRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.views.AutoCompleteEditText;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class C2CTopicActivity extends BaseSwipeBackActivity {

    private CustomImageView backButton;
    AutoCompleteEditText searchEditText;
    AutoLoadMoreListView pullToRefreshList;
    private ListView listView;
    TopicSelectAdapter topicAdapter;
    EmptyView emptyView;

    /**
     * Set to the elapsed-realtime clock after a successful first-page load and to -1 after a
     * failed one.
     */
    long lastRefreshTime;

    private View headerView;

    /**
     * The adapter is built on this same list instance, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    List<CircleItem> circles = new ArrayList<>();

    GetTopicRequest refreshRequest;
    GetTopicRequest searchRequest;

    int pageSize = 20;
    /**
     * Last page held in circles; load-more requests page + 1 and increments it on success, e.g.
     * after a refresh page is 1, load-more asks for 2 and then page becomes 2.
     */
    int page = 1;
    /**
     * Returned by canLoadMore, so false stops further automatic page requests until a first-page
     * load sets it again.
     */
    boolean hasMore = true;
    RequestListener refreshListener = new RequestListener() {

        @Override
        public void onSuccess(Object data) {
            TopicList object = (TopicList) data;
            // The response replaces the whole list, so paging restarts from page 1.
            page = 1;
            if (object.mCircles.size() == 0) {
                emptyView.resetAsEmpty("暂时没有数据", -1, null);
            }

            boolean isDebug = Logger.enabled;

            circles.clear();
            circles.addAll(object.mCircles);
            topicAdapter.notifyDataSetChanged();

            // Compares the server's total with what is held, e.g. mCount 45 with 20 loaded gives
            // true.
            hasMore = object.mCount > circles.size();

            lastRefreshTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            lastRefreshTime = -1;

            // The retry click reloads page 1 and puts the empty view back into its fetching state.
            emptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadFirstPage();

                    emptyView.resetAsFetching();
                }
            });
        }

        @Override
        public void onComplete() {
            // Ends the pull indicator once the request finishes.
            pullToRefreshList.onRefreshComplete();
        }
    };
    RequestListener loadMoreListener = new RequestListener() {

        @Override
        public void onSuccess(Object data) {
            TopicList object = (TopicList) data;
            pullToRefreshList.onLoadMoreCompleted();
            // Counts the page as consumed even when it came back empty.
            page++;

            // A null or empty page stops paging, even if mCount still reports more items.
            if (object.mCircles == null || object.mCircles.isEmpty()) {
                hasMore = false;
            } else {
                circles.addAll(object.mCircles);
                // E.g. mCount 45 after a third page of 5 leaves 45 held, so paging stops.
                hasMore = object.mCount > circles.size();
            }

            topicAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            pullToRefreshList.onLoadMoreFailed();
            handleException(e);
        }

        @Override
        public void onComplete() {
            pullToRefreshList.onLoadMoreCompleted();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_topic);

        backButton = (CustomImageView) findViewById(R.id.top_back);
        searchEditText = (AutoCompleteEditText) findViewById(R.id.top_search);

        pullToRefreshList = (AutoLoadMoreListView) findViewById(R.id.name_listview);
        emptyView = (EmptyView) findViewById(R.id.ev_name_empty);

        listView = pullToRefreshList.getRefreshableView();
        // The empty view is also the surface for the fetching, empty and failed states set
        // elsewhere.
        listView.setEmptyView(emptyView);
        emptyView.resetAsFetching();
        topicAdapter = new TopicSelectAdapter(C2CTopicActivity.this, circles);

        // 头部
        headerView = LayoutInflater.from(this).inflate(R.layout.c2c_topic_head_view, null);

        // The header is added before setAdapter, because older ListView versions reject
        // addHeaderView after an adapter is set.
        listView.addHeaderView(headerView);

        listView.setAdapter(topicAdapter);

        pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });

        pullToRefreshList.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // Reuses refreshRequest, so a pending first-page load is finished when load-more
                // starts.
                if (refreshRequest != null) {
                    refreshRequest.finish();
                    refreshRequest = null;
                }
                refreshRequest = new GetTopicRequest();
                refreshRequest.setPage(page + 1).setPageSize(pageSize);
                refreshRequest.setRequestListener(loadMoreListener);
                addRequestToQueue(refreshRequest);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; any other action returns false so the
                // default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (searchRequest != null) {
                        searchRequest.finish();
                        searchRequest = null;
                    }
                    searchRequest = new GetTopicRequest();
                    // A search always asks for page 1 with the typed keyword and reports to
                    // refreshListener, so its results replace the list.
                    searchRequest.setPage(1).setPageSize(pageSize)
                        .mUrlParams.put("keyword", searchEditText.getText().toString());
                    searchRequest.setRequestListener(refreshListener);
                    addRequestToQueue(searchRequest);

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

                    return true;
                }
                return false;
            }
        });

        searchEditText.setClearButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text also fires afterTextChanged, which calls loadFirstPage. The
                // call below then finishes that request and starts a new one.
                searchEditText.setText("");

                loadFirstPage();
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whenever the box becomes empty, the list goes back to the unfiltered first page.
                if (TextUtils.isEmpty(s.toString())) {
                    loadFirstPage();
                }
            }
        });

        // Initial load, started after all listeners are attached.
        loadFirstPage();
    }

    /**
     * Calls finish() on any pending first-page or load-more request, then queues a page-1 request
     * whose result replaces circles.
     */
    final void loadFirstPage() {
        if (refreshRequest != null) {
            refreshRequest.finish();
            refreshRequest = null;
        }
        refreshRequest = new GetTopicRequest();
        refreshRequest.setPage(1).setPageSize(pageSize);
        refreshRequest.setRequestListener(refreshListener);
        addRequestToQueue(refreshRequest);
    }
}
