/*
 * Shows the online brand list in a pull-to-refresh list that loads more pages on scroll, with an
 * empty view for the fetching, empty and failed states. The first load and each pull call
 * loadFirstPage, which asks for page 1. The load-more helper calls loadNextPage while hasMore is
 * true, and that asks for currentPage + 1. Only one request is held in pendingRequest, and
 * starting a load finishes the one before it. Two listeners share martShows, the adapter,
 * currentPage and hasMore: the refresh listener resets them from page 1, and the load-more
 * listener appends and advances the page.
 */
package com.valsaro.minebex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BigBrandAdapter;
import com.valsaro.minebex.model.MartShow;
import com.valsaro.minebex.model.MartShowList;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.GetBigBrandOnlineRequest;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线品牌列表
 */
public class BigBrandOnlineFragment extends BaseMinebexFragment{

    /**
     * Items given to the adapter. hasMore compares the server's total count with the size of this
     * list.
     */
    List<MartShow> martShows = new ArrayList<MartShow>();

    BigBrandAdapter adapter;

    AutoLoadMoreListView refreshListView;
    EmptyView emptyView;

    private ListView listView;

    /**
     * Read by the load-more helper. When it is false, no further pages are loaded.
     */
    boolean hasMore = true;

    private int pageSize = 10;

    /**
     * Last page loaded. The next load asks for currentPage + 1.
     */
    int currentPage = 1;

    /**
     * The single request in flight. On each load the old one is finished before this is replaced.
     */
    private GetBigBrandOnlineRequest pendingRequest;

    private BackToTopButton backToTopButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated here instead of calling super.onCreateView, so rootView is assigned directly
        // for findInRootView.
        this.rootView = inflater.inflate(R.layout.fragment_big_brand_online, container, false);
        refreshListView = (AutoLoadMoreListView) rootView.findViewById(R.id.lv_big_brands);
        listView = refreshListView.getRefreshableView();

        //empty view
        emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
        // The list shows the empty view whenever the adapter has no rows. It starts in the
        // fetching state until the first page answers.
        listView.setEmptyView(emptyView);
        emptyView.resetAsFetching();

        adapter = new BigBrandAdapter(getActivity(), martShows);

        //refresh
        refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });

        //loadmore
        refreshListView.setOnLoadMoreHelper(new com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper(){

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        listView.setAdapter(adapter);
        // The first page is requested as soon as the view is built, before any pull.
        loadFirstPage();

        backToTopButton = (BackToTopButton) findInRootView(R.id.back_top);
        backToTopButton.attachToList(refreshListView, 7);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void loadFirstPage() {
        if (pendingRequest != null) {
            // Any earlier request, whether for the first page or a next page, is finished before
            // the new one replaces it.
            pendingRequest.finish();
            pendingRequest = null;
        }
        pendingRequest = new GetBigBrandOnlineRequest();
        pendingRequest.setPageSize(pageSize).setPage(1).setRequestListener(mRefreshListener);
        // Goes through the base class, so onDestroyView also finishes it.
        addRequestToQueue(pendingRequest);
    }

    private ApiRequestListener<MartShowList> mRefreshListener = new ApiRequestListener<MartShowList>() {

        @Override
        public void onSuccess(MartShowList result) {
            onFirstPageLoaded(result);
        }

        @Override
        public void onComplete() {
            refreshListView.onRefreshComplete();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((com.valsaro.minebex.activity.BaseActivity) getActivity()).handleException(e);
            }
            // After a failure the empty view offers a retry. The retry reloads page 1 and puts the
            // view back in the fetching state.
            emptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadFirstPage();
                    emptyView.resetAsFetching();
                }
            });
        }

        public void onFirstPageLoaded(final MartShowList result) {
            currentPage = 1;
            // A refresh replaces the list: the page counter is reset to 1 and the old rows are
            // cleared before appending.
            adapter.clear();

            if (result.mMartShows == null || result.mMartShows.isEmpty()) {
                // With no rows, the server's empty description is shown and paging stops.
                emptyView.resetAsEmpty(result.mEmptyDesc, -1, null);
                hasMore = false;
            } else {
                adapter.append(result);
                // Paging continues while the total exceeds the rows held. For example, mCount 25
                // with 10 rows after page 1 gives true.
                hasMore = result.mCount > martShows.size();
            }
            adapter.notifyDataSetChanged();
        }
    };

    private ApiRequestListener<MartShowList> loadMoreListener = new ApiRequestListener<MartShowList>() {

        @Override
        public void onSuccess(MartShowList result) {
            onNextPageLoaded(result);
        }

        @Override
        public void onComplete() {
            refreshListView.onLoadMoreCompleted();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((com.valsaro.minebex.activity.BaseActivity) getActivity()).handleException(e);
            }
            // The list is told the load failed. currentPage does not advance, so a later load asks
            // for the same page again.
            refreshListView.onLoadMoreFailed();
        }

        public void onNextPageLoaded(final MartShowList result) {
            // The counter advances even when the page comes back empty. For example, after page 2
            // loads, currentPage is 2 and the next request asks for page 3.
            currentPage++;
            if (result.mMartShows == null || result.mMartShows.isEmpty()) {
                hasMore = false;
            } else {
                adapter.append(result);
                // For example, once martShows holds 25 rows with mCount 25, hasMore turns false
                // and no more pages are requested.
                hasMore = result.mCount > martShows.size();
            }
            adapter.notifyDataSetChanged();
        }
    };

    final void loadNextPage() {
        // A next page is requested only while pendingRequest is set. Otherwise the call does
        // nothing.
        if (pendingRequest != null) {
            if (pendingRequest != null) {
                pendingRequest.finish();
                pendingRequest = null;
            }
            pendingRequest = new GetBigBrandOnlineRequest();
            // Uses loadMoreListener, so the response is appended to the list instead of replacing
            // it.
            pendingRequest.setPageSize(pageSize).setPage(currentPage + 1)
                    .setRequestListener(loadMoreListener);
            addRequestToQueue(pendingRequest);
        }
    }
}
