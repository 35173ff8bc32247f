/*
 * Shows the paged product list of a brand's second-level page in a two-column grid. Call
 * setFilters before the activity is created: onActivityCreated builds the adapter over the shared
 * items list and immediately requests the first page with the stored filters. A first-page
 * response replaces items and sets pageIndex to 1. loadNextPage is triggered by the adapter's
 * load-more helper while hasMore is true; it asks for pageIndex + 1 and appends the results. Both
 * paths share one request field, so starting either one finishes any request still pending.
 */
package com.valsaro.minebex.martshow.subpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.model.SubPageFragmentItemResult;
import com.valsaro.minebex.martshow.model.OverseaMartShow;
import com.valsaro.minebex.martshow.subpage.adapter.SecondpageBrandAdapter;
import com.valsaro.minebex.martshow.subpage.request.GetSubPageItemRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌二级页的分页商品列表
 */
@PageAnalyse
public class BrandSecondPageFragment extends BaseFragment {

    /**
     * 频道id
     */
    private String type;
    private String sort;
    // 一级类目
    private String category;
    // 品牌ID
    private String tag;

    PullToRefreshRecyclerView refreshLayout;
    EmptyView emptyView;

    List<OverseaMartShow> items;
    SecondpageBrandAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * hasMore is what the adapter's canLoadMore returns. pageIndex counts the pages already loaded
     * and stays 0 until the first page arrives.
     */
    protected boolean hasMore = true;
    protected int pageIndex = 0;
    /**
     * Left at 0 and sent unchanged with every request.
     */
    private int pageSize = 0;
    public int tabIndex = 0;

    private GetSubPageItemRequest request;


    public final void setFilters(String type, String sort, String category, String tag) {
        this.type = type;
        this.sort = sort;
        this.category = category;
        this.tag = tag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.martshow_fragment_brand_secondpage, container, false);

        refreshLayout = (PullToRefreshRecyclerView) mFragmentView.findViewById(R.id.rcv_auto_load);
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        recyclerView = refreshLayout.getRefreshableView();
        // Pull-to-refresh is turned off. In this class, reloads come from onActivityCreated,
        // updateTab and the empty view's retry button.
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);


        BackToTopButton backToTopButton = mFragmentView.findViewById(R.id.back_top);
        backToTopButton.attachToList(refreshLayout, 10);

        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        items = new ArrayList<>();
        adapter = new SecondpageBrandAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new GridSpacingDecoration(1));
        // Two spans per row, with each row's span size decided by HeaderFooterSpanSizeLookup on
        // this RecyclerView.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        HeaderFooterSpanSizeLookup headerSpanSizeLookup = new HeaderFooterSpanSizeLookup(recyclerView);
        gridLayoutManager.setSpanSizeLookup(headerSpanSizeLookup);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter.attachLoadMoreScrollListener(recyclerView);
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public void onLoadMore() {
                loadNextPage();
            }

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }
        });

        requestFirstPage();
    }

    /**
     * A new sort tab restarts paging from page 1; type, category and tag are kept.
     */
    public final void updateTab(String sort, int tabIndex) {
        this.tabIndex = tabIndex;
        this.sort = sort;
        requestFirstPage();
    }

    protected final void requestFirstPage() {
        emptyView.resetAsFetching();
        // 重新请求时滚动回第一个位置
        recyclerView.scrollToPosition(0);
        // Any pending request, whether first page or next page, is finished and dropped, so only
        // one request is tracked at a time.
        if (request != null) {
            request.finish();
            request = null;
        }
        request = new GetSubPageItemRequest()
                .setPage(1)
                .setPageSize(pageSize)
                .setTabId(type)
                .setSort(sort)
                .setCatId(category)
                .setBid(tag);
        request.setRequestListener(refreshCallback);
        addRequestToQueue(request);
    }

    private RequestListener<SubPageFragmentItemResult> refreshCallback = new RequestListener<SubPageFragmentItemResult>() {
        @Override
        public void onComplete() {
            refreshLayout.onRefreshComplete();
        }

        @Override
        public void onSuccess(SubPageFragmentItemResult subPageFragmentItemResult) {
            // pageIndex becomes 1 even when the page comes back empty.
            pageIndex = 1;
            // A missing or empty result stops further paging and shows the empty view without
            // clearing items.
            if (subPageFragmentItemResult == null || subPageFragmentItemResult.mSearchItems == null || subPageFragmentItemResult.mSearchItems.isEmpty()) {
                hasMore = false;
                emptyView.resetAsEmpty("", -1, null);
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            items.clear();
            items.addAll(subPageFragmentItemResult.mSearchItems);
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
            // Load-more stays enabled only when the server flag is exactly 1.
            hasMore = (subPageFragmentItemResult.mHasMore == 1);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            // On failure, the empty view gets a retry click that reruns the first-page request
            // with the current filters.
            emptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    requestFirstPage();
                }
            });
        }
    };


    /**
     * Requests the page after the last loaded one with the current filters; for example, after two
     * loaded pages it asks for page 3.
     */
    public final void loadNextPage() {
        if (request != null) {
            request.finish();
            request = null;
        }
        request = new GetSubPageItemRequest()
                .setPage(pageIndex + 1)
                .setPageSize(pageSize)
                .setTabId(type)
                .setSort(sort)
                .setCatId(category)
                .setBid(tag);
        request.setRequestListener(loadMoreCallback);
        addRequestToQueue(request);
    }

    private RequestListener<SubPageFragmentItemResult> loadMoreCallback = new RequestListener<SubPageFragmentItemResult>() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(SubPageFragmentItemResult result) {
            // pageIndex advances on any successful response, even an empty one. An empty one also
            // sets hasMore to false, so no further page is requested.
            pageIndex++;
            if (result == null || result.mSearchItems == null || result.mSearchItems.isEmpty()) {
                hasMore = false;
            } else {
                items.addAll(result.mSearchItems);
                adapter.notifyDataSetChanged();
                hasMore = (result.mHasMore == 1);
            }
            // The adapter is told the load finished on both success branches, whether or not new
            // rows were added.
            adapter.onLoadFinished();
        }

        @Override
        public void onError(Exception e) {
            // pageIndex is not advanced on error, so the next load-more attempt asks for the same
            // page again.
            handleException(e);
            adapter.onLoadFailed2();
        }
    };
}
