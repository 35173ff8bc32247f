/*
 * Shows a pull-to-refresh list of items tagged "quality", loaded 20 per page, that fetches more as
 * the user nears its end. loadFirstPage and loadNextPage both obtain their request from
 * createRequest, so only one load runs at a time. A first page replaces the adapter's data; each
 * later page is appended. Two fields track progress: page counts loaded pages, and hasMore is what
 * canLoadMore reports to the load-more helper. When the data runs out, resetFooter puts a 48dp
 * spacer in the list footer. getLastVisibleItemId lets a parent read the id of the item at the
 * bottom of the visible list.
 */
package com.valsaro.minebex.module.tuan.fragment;

import com.valsaro.minebex.utils.DisplayUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.tuan.LimitFrameFragment;
import com.valsaro.minebex.module.tuan.adapter.TuanListAdapter2;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.module.tuan.model.TuanList;
import com.valsaro.minebex.module.tuan.request.LimitSearchByTagRaquest;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.List;

public class LimitQualityFragment extends BaseMinebexFragment {
    protected TuanListAdapter2 listAdapter;
    AutoLoadMoreListView listView;
    EmptyView emptyView;
    BackToTopButton backToTop;
    /**
     * Last page loaded: set to 1 in onCreate and on every first-page result, and raised by one
     * after each next-page result.
     */
    int page;
    /**
     * True while the server's total mCount exceeds the items held; canLoadMore returns it, so
     * false stops automatic loading.
     */
    boolean hasMore;
    /**
     * Footer row of the list: cleared when a non-empty next page arrives, and given a spacer once
     * the end is reached.
     */
    LinearLayout footerLayout;
    LoadMoreListView loadMoreHelper;
    private View spacerView;
    private LimitSearchByTagRaquest searchRequest;
    private String sortType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sortType = "new";
        page = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_limit_page, container, false);
        listView = (AutoLoadMoreListView) rootView.findViewById(R.id.listview);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull reloads page 1; if a load is still running, createRequest returns null
                // and nothing new is sent.
                loadFirstPage();
            }
        });
        loadMoreHelper = (LoadMoreListView) listView.getRefreshableView();
        loadMoreHelper.setOnLoadMoreHelper(new OnLoadMoreHelper() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }
        });
        emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
        listView.setEmptyView(emptyView);
        // Starts in the fetching state until the first response or error replaces it.
        emptyView.resetAsFetching();

        listAdapter = new TuanListAdapter2(getActivity());
        listAdapter.setPageName(this.getClass().getSimpleName());
        Bundle args = this.getArguments();
        // Requires arguments; the tab name is passed to the adapter with the page name for its own
        // use.
        listAdapter.setTabName(args.getString("tab_name"));
        listView.setAdapter(listAdapter);
        backToTop = (BackToTopButton) this.findInRootView(R.id.back_top);
        footerLayout = new LinearLayout(getActivity());
        footerLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
        ((ListView) listView.getRefreshableView()).addFooterView(footerLayout);
        // Initial threshold of 5; each first-page result re-attaches the button with 10.
        backToTop.attachToList(listView, 5);
        loadFirstPage();
        return rootView;
    }

    // returns null while the previous request is still running
    protected LimitSearchByTagRaquest createRequest() {
        if (searchRequest != null && !searchRequest.isFinished)
            return null;
        searchRequest = new LimitSearchByTagRaquest();
        // Every request gets the same size, tag and price settings; callers add the page number
        // and listener.
        searchRequest.setPageSize(20).setTag("quality").setMinPrice(0).setMaxPrice(0);
        return searchRequest;
    }

    private ApiRequestListener<TuanList> firstPageListener = new SimpleListener() {

        @Override
        public void onSuccess(Object data) {
            handleFirstPage((TuanList) data);
        }

        @Override
        public void onComplete() {
            listView.onRefreshComplete();
        }

        public void handleFirstPage(TuanList result) {
            // page and the adapter data are reset even for an empty result, so a refresh replaces
            // the list instead of appending.
            page = 1;
            listAdapter.clearData();
            if (result.mTuanItems == null || result.mTuanItems.isEmpty()) {
                if (TextUtils.isEmpty(result.mEmptyDesc))
                    result.mEmptyDesc = "";
                emptyView.resetAsEmpty(result.mEmptyDesc, -1, null);
                /* 重置标志位 */
                hasMore = false;
                resetFooter();
            } else {
                TuanItem item = result.mTuanItems.get(0);
                listAdapter.appendData(result.mTuanItems);
                // E.g. mCount 45 with 20 items held gives true; mCount 20 gives false, and the
                // spacer footer is shown.
                hasMore = result.mCount > listAdapter.getData().size();
                if (!hasMore) {
                    resetFooter();
                }
            }

            // With no new items the button is attached plainly; otherwise attachWithNumber also
            // receives mNewCount.
            if (result.mNewCount == 0) {

                backToTop.attachToList(listView, 10);
            } else {
                backToTop.attachWithNumber(listView, 10, result.mNewCount, 1);
            }

            listAdapter.notifyDataSetChanged();

            // A LimitFrameFragment parent gets the whole first-page result.
            if (getParentFragment() instanceof LimitFrameFragment) {
                ((LimitFrameFragment) getParentFragment()).setTuanList(result);
            }

        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            // On failure the empty view offers a retry that reloads page 1 and returns to the
            // fetching state.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFirstPage();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    protected void loadFirstPage() {
        LimitSearchByTagRaquest request = createRequest();
        if (request == null) {
            return;
        }
        // Only the first page is asked to use cached data for display.
        request.setPage(1).setRequestListener(firstPageListener).setUseCacheForDisplay(true);
        addRequest(request);
    }

    protected void loadNextPage() {
        LimitSearchByTagRaquest request = createRequest();
        if (request == null) {
            // When a load is still running, the helper is told this attempt is done so it does not
            // wait for a response.
            loadMoreHelper.onLoadMoreCompleted();
            return;
        }
        // Asks for page + 1; page only rises on success, so after a failure the same page is
        // requested again.
        request.setPage(page + 1).setRequestListener(nextPageListener);
        addRequest(request);
    }

    protected ApiRequestListener<TuanList> nextPageListener = new SimpleListener() {
        @Override
        public void onSuccess(Object data) {
            handleMorePage((TuanList) data);
        }

        public void handleMorePage(TuanList result) {
            // The counter rises before the items are checked, so an empty page still advances it.
            page++;
            TrackingReporter.logEvent(getActivity(), 6032, String.valueOf(page), "");
            loadMoreHelper.onLoadMoreCompleted();
            if (result.mTuanItems == null || result.mTuanItems.isEmpty()) {
                hasMore = false;
                resetFooter();
            } else {
                List<TuanItem> items = listAdapter.getData();
                TuanItem lastItem = items.get(items.size() - 1);
                TuanItem firstNewItem = result.mTuanItems.get(0);
                // If the new page starts with the item already at the end of the list, that one
                // item is dropped. E.g. the list ends with mIId 7 and the page starts 7, 8, so
                // only 8 and later items are added.
                if (lastItem.mIId == firstNewItem.mIId)
                    result.mTuanItems.remove(0);
                footerLayout.removeAllViews();
                listAdapter.appendData(result.mTuanItems);
                // Uses the same rule as the first page: compare the total count with the items now
                // held.
                hasMore = result.mCount > listAdapter.getData().size();
            }

            listAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            // On error, page and hasMore stay as they were and the helper is told the load failed.
            loadMoreHelper.onLoadMoreFailed();
        }
    };

    final void resetFooter() {
        // Clearing first keeps the footer to a single spacer, however often this runs.
        footerLayout.removeAllViews();
        spacerView = new View(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dip2px(MineBexApplication.getAppContext(), 48.0F));
        spacerView.setLayoutParams(layoutParams);
        footerLayout.addView(spacerView);
    }

    public String getLastVisibleItemId() {
        String itemId = null;
        // Returns null before onCreateView has built the list and adapter.
        if (listView != null && listAdapter != null) {
            ListView list = (ListView) listView.getRefreshableView();
            // Subtracts the header rows to turn a list position into an adapter position, e.g.
            // last visible 12 with one header gives 11.
            int position = list.getLastVisiblePosition() - list.getHeaderViewsCount();
            itemId = listAdapter.getItemIds(position);
        }
        return itemId;
    }
}
