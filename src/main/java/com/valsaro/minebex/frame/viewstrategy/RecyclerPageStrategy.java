/*
 * Runs the same paging on a RecyclerView in place of a ListView. It keeps pageIndex, hasMore and
 * the inherited refresh. Rows come from a BaseRecyclerAdapter built by createRecyclerAdapter and
 * are laid out by the manager from createLayoutManager. All row changes go through
 * recyclerAdapter. items is set here only so that the inherited refresh, which checks it for null
 * and emptiness, works.
 */
package com.valsaro.minebex.frame.viewstrategy;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.res.R;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerPageStrategy<D, M> extends BasePageStrategy<D, M> {

    protected RecyclerView recyclerView;
    protected PullToRefreshRecyclerView refreshView;
    /**
     * Takes the place of the base adapter field, which stays null in this variant.
     */
    public BaseRecyclerAdapter<D> recyclerAdapter;


    /**
     * Final and null because this variant uses recyclerAdapter. getPageComponent and the request
     * listener are overridden to use it.
     */
    @Override
    protected final BaseListAdapter<D> createAdapter() {
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {

        View contentView = container == null
                ? inflater.inflate(R.layout.page_load_more_recycler, null)
                : inflater.inflate(R.layout.page_load_more_recycler, container, false);
        refreshView = (PullToRefreshRecyclerView) contentView.findViewById(R.id.auto_load);
        emptyView = (EmptyView) contentView.findViewById(R.id.ev_empty);
        recyclerView = refreshView.getRefreshableView();
        backToTopButton = (BackToTopButton) contentView.findViewById(R.id.back_top);
        RecyclerView.LayoutManager layoutManager = createLayoutManager();

        // Only a grid layout gets a HeaderFooterSpanSizeLookup bound to recyclerView. Any other
        // manager, or null, is set exactly as returned.
        if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLM = (GridLayoutManager) layoutManager;
            gridLM.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(recyclerView));
        }

        recyclerView.setLayoutManager(layoutManager);

        recyclerAdapter = createRecyclerAdapter();
        // The adapter is linked to recyclerView before a header is set on it.
        recyclerAdapter.setRecyclerView(recyclerView);

        // 添加header
        View headerView = createHeaderView(inflater, recyclerView);
        if (headerView != null) {
            recyclerAdapter.setHeaderView(headerView);
        }

        // items must be non-null after createView, or the inherited refresh does nothing.
        items = recyclerAdapter.getData();
        if (items == null) {
            items = new ArrayList<>();
            // When the adapter has no list, a new empty list is passed through addAll2 so that
            // items is never null.
            recyclerAdapter.addAll2(items);
        }
        recyclerView.setAdapter(recyclerAdapter);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refresh();
                onRefreshed();
            }
        });
        recyclerAdapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // Same as the list version: asks for page pageIndex with loading type 2, and a
                // null request skips the load.
                DataRequest<M> frameRequest = createRequest(pageIndex);
                if (frameRequest != null) {
                    // load-more loading type
                    frameRequest.setLoadingType(2);
                    frameRequest.setRequestListener(requestListener);
                    pageHost.load(frameRequest);
                }
            }
        });
        // Created last. The refresh and load-more listeners read the field only when they fire,
        // after createView has returned.
        requestListener = createRequestListener();
        return contentView;
    }

    @Override
    public PullToRefreshBase getPullToRefresh() {
        return refreshView;
    }


    protected abstract BaseRecyclerAdapter<D> createRecyclerAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    @Override
    protected RequestListener<M> createRequestListener() {

        return new RequestListener<M>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(M result) {
                List<D> appendItems;
                if (result instanceof List) {
                    appendItems = (List<D>) result;
                } else if (result instanceof ListContainer) {
                    appendItems = ((ListContainer) result).getList();
                } else {
                    return;
                }

                if (pageIndex == 1) {
                    // pageIndex 1 means this is the refresh reply, so the adapter's rows are
                    // cleared before appending.
                    recyclerAdapter.clear2();
                }
                // An empty page ends paging until refresh resets hasMore. pageIndex stays where
                // it is.
                if (appendItems == null || appendItems.isEmpty()) {
                    hasMore = false;
                } else {
                    // For example, after refresh pageIndex is 1. A non-empty page raises it to 2,
                    // and the next load-more asks createRequest(2).
                    pageIndex++;
                    recyclerAdapter.addAll2(appendItems);
                    // Called with the raw result, and only when the page had rows.
                    onDataLoaded(result);
                }
            }

            @Override
            public void onError(Exception e) {

            }

        };
    }

    @Override
    public PageComponent getPageComponent() {
        // Points the page component at recyclerAdapter, because the base adapter field is null
        // here.
        return recyclerAdapter;
    }
}
