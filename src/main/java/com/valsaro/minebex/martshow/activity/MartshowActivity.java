/*
 * Shows a paged poster list of mart shows, with pull-to-refresh, automatic next-page loading and a
 * back-to-top button, under a title taken from the "navTitle" extra. Both loaders share the
 * request field: loadFirstPage finishes any running request and starts page 1, while loadNextPage
 * starts a request only when none is active. Each result goes into the martShows list and into the
 * adapter. hasMore turns false once the adapter holds at least the count the server reports.
 * onDestroy finishes any outstanding request.
 */
package com.valsaro.minebex.martshow.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.adapter.PosterListAdapter;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.model.OverseaMartList;
import com.valsaro.minebex.martshow.request.GetMartShowRequest;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;

import java.util.ArrayList;
import java.util.List;

@Router(bundleName = "MartShow", value = {"bb/martshow/martshow_period", "martshow_period"},
        transfer = {"desc=>navTitle", "data=>cat"})
public class MartshowActivity extends BaseActivity {

    private AutoLoadMoreListView listView;
    private ListView listViewDelegate;
    private EmptyView emptyView;
    private RelativeLayout backToTopLayout;

    private PosterListAdapter adapter;
    private String category;
    private List<MartShow> martShows = new ArrayList<MartShow>();

    private GetMartShowRequest request;

    private int page = 1;
    // Number of shows asked for in each request, for the first page and for every later page.
    private int pageSize = 30;
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martshow_fragment_martshow);
        mActionBar.setTitle(getIntent().getStringExtra("navTitle"));
        category = getIntent().getStringExtra("cat");

        initViews();
        // Uses the fields initViews sets, so it has to run second; it also starts the first load.
        setupListeners();
    }

    private void initViews() {
        listView = (AutoLoadMoreListView) findViewById(R.id.home_page_listview);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        listViewDelegate = listView.getRefreshableView();

        adapter = new PosterListAdapter(this, null);

        backToTopLayout = (RelativeLayout) findViewById(R.id.img_back_top);
    }

    private void setupListeners() {

        listViewDelegate.setAdapter(adapter);
        listViewDelegate.setEmptyView(emptyView);

        // Hidden at first; it appears only after a touch scroll ends with the first visible row
        // beyond index 10.
        backToTopLayout.setVisibility(View.GONE);
        backToTopLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                com.minebex.log.Logger.info("View onClick eventinject:" + v);
                // Jumps straight to the first row and hides the button again.
                listViewDelegate.setSelection(0);
                backToTopLayout.setVisibility(View.GONE);
            }
        });

        MotionTrackListView.TouchScrollCallback mCtl = new MotionTrackListView.TouchScrollCallback() {

            @Override
            public void onTouchScrollStart() {
                backToTopLayout.setVisibility(View.GONE);
            }

            @Override
            public void onTouchScrollEnd() {
                // Example: a first visible position of 11 shows the button, and 10 or less hides
                // it.
                if (listViewDelegate.getFirstVisiblePosition() > 10) {
                    backToTopLayout.setVisibility(View.VISIBLE);
                } else {
                    backToTopLayout.setVisibility(View.GONE);
                }
            }
        };
        // Wraps the callback so the list's scroll events drive the show and hide logic.
        MotionTrackListView.TouchScrollListener mOsListener = new MotionTrackListView.TouchScrollListener(
                mCtl);
        listViewDelegate.setOnScrollListener(mOsListener);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });

        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        loadFirstPage();
    }

    /**
     * 获取第一页数据
     */
    public void loadFirstPage() {
        // A running request of either kind is finished before a new page-1 request replaces it in
        // the shared field.
        if (request != null && !request.isFinished) {
            request.finish();
        }
        request = new GetMartShowRequest();
        request.setPage(1);
        request.setPageSize(pageSize);

        if (UserManager.getUser() != null) {
            request.setGenderAgeKey(UserManager.getUser().mGenderAgeKey);
        }

        request.setRequestListener(firstPageListener);
        addRequestToQueue(request);
        // Puts the empty view into its loading state while page 1 is fetched.
        emptyView.resetAsFetching();
    }

    /**
     * 获取下一页数据
     */
    public void loadNextPage() {
        // While a request is still running this does nothing, so repeated load-more triggers never
        // queue overlapping pages.
        if (request == null || request.isFinished) {
            request = new GetMartShowRequest();
            // Asks for the page after the last one that loaded successfully, for example page 2
            // after page 1.
            request.setPage(page + 1);
            request.setPageSize(pageSize);
            if (UserManager.getUser() != null) {
                request.setGenderAgeKey(UserManager.getUser().mGenderAgeKey);
            }
            request.setRequestListener(nextPageListener);
            addRequestToQueue(request);
        }
    }

    private ApiRequestListener<OverseaMartList> firstPageListener = new ApiRequestListener<OverseaMartList>() {
        @Override
        public void onComplete() {
            listView.onRefreshComplete();
        }

        @Override
        public void onSuccess(OverseaMartList result) {
            if (result != null) {
                try {
                    Logger.debug("zhangsan", "get count & martshow.size :" + result.mCount + ","
                            + result.mPageSize);
                    page = 1;
                    // Compares the adapter's current size, taken before it is cleared below, with
                    // the reported count mCount.
                    hasMore = adapter.getData().size() >= result.mCount ? false : true;
                    // martShows mirrors the adapter's contents: it is cleared and refilled here,
                    // and appended to on each next page.
                    martShows.clear();
                    martShows.addAll(result.mMartShows);
                    adapter.clear();
                    adapter.appendShows(result.mMartShows);
                    adapter.notifyDataSetChanged();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            // Leaves hasMore true after a failure so that load-more can try again; the retry
            // button reloads page 1.
            hasMore = true;
            emptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    com.minebex.log.Logger.info("View onClick eventinject:" + v);
                    loadFirstPage();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    private ApiRequestListener<OverseaMartList> nextPageListener = new ApiRequestListener<OverseaMartList>() {
        @Override
        public void onComplete() {
            listView.onLoadMoreCompleted();
        }

        @Override
        public void onSuccess(OverseaMartList result) {
            // page advances only when the result reports a positive page size, so an empty page
            // leaves the next request on the same page number.
            if (result.mPageSize > 0) {
                page++;
                martShows.addAll(result.mMartShows);
                adapter.appendShows(result.mMartShows);
                adapter.notifyDataSetChanged();
            }
            // Example: mCount 45 with 30 rows plus a second page of 15 gives 45, which is not
            // below the count, so hasMore turns false.
            hasMore = adapter.getData().size() >= result.mCount ? false : true;
        }

        @Override
        public void onError(Exception e) {
            hasMore = true;
            handleException(e);
        }
    };

    @Override
    protected void onDestroy() {
        // Finishes any outstanding request and drops the reference before the activity is torn
        // down.
        if (request != null) {
            request.finish();
            request = null;
        }
        super.onDestroy();
    }
}
