/*
 * Builds a pull-to-refresh list page and drives its paging. createView inflates the layout, sets
 * up the adapter, refresh, item-click and load-more listeners, and creates the request listener.
 * Subclasses supply the adapter and one request per page index, and the PageLoader from setLoader
 * runs the request. pageIndex, hasMore and items are state shared by refresh, load-more and
 * onSuccess. refresh does nothing before createView because items is still null. setLoader must
 * have been called before any refresh or load-more sends a request.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.PageLoader;
import com.valsaro.minebex.frame.support.PageComponentProvider;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.res.R;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list on an AutoLoadMoreListView. refresh fetches page 1, scrolling fetches pageIndex,
 * and each response is appended to items.
 */
public abstract class BasePageStrategy<D, M> implements PageComponentProvider, ViewStrategy {

    /**
     * 有没有更多数据
     */
    public boolean hasMore = true;

    /**
     * 当前分页
     */
    public int pageIndex = 1;
    /**
     * Set from createAdapter in createView and cleared by destroy.
     */
    protected BaseListAdapter<D> adapter;
    /**
     * The same list object the adapter holds, so clear and addAll here change what the adapter
     * shows once it is notified.
     */
    public List<D> items;
    protected EmptyView emptyView;
    protected BackToTopButton backToTopButton;

    /**
     * Stays null until the end of createView. The listeners read it only when they fire, after
     * createView has returned.
     */
    protected RequestListener<M> requestListener;
    protected AutoLoadMoreListView autoLoadListView;
    protected ListView contentList;
    protected PageLoader pageHost;

    protected abstract BaseListAdapter<D> createAdapter();

    protected RequestListener<M> createRequestListener() {

        return new RequestListener<M>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(M result) {
                List<D> appendItems;
                // A result that is neither a List nor a ListContainer is dropped, and pageIndex
                // and hasMore stay as they were.
                if (result instanceof List) {
                    //noinspection unchecked
                    appendItems = (List<D>) result;
                } else if (result instanceof ListContainer) {
                    //noinspection unchecked
                    appendItems = ((ListContainer) result).getList();
                } else {
                    return;
                }

                // pageIndex 1 means this response answers refresh, so the old rows are dropped
                // before appending.
                if (pageIndex == 1) {
                    items.clear();
                }
                // An empty page ends paging. canLoadMore then returns false until refresh resets
                // hasMore.
                if (appendItems == null || appendItems.isEmpty()) {
                    hasMore = false;
                } else {
                    // For example, refresh sets pageIndex to 1. A 20-row reply raises it to 2, so
                    // the next load-more calls createRequest(2).
                    pageIndex++;
                    items.addAll(appendItems);
                    // Called with the raw result, and only for non-empty pages.
                    BasePageStrategy.this.onDataLoaded(result);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception e) {

            }
        };
    }

    protected void onDataLoaded(M result) {
    }

    @Override
    public void setLoader(PageLoader loader) {
        this.pageHost = loader;
    }

    @Override
    public PageComponent getPageComponent() {
        return adapter;
    }

    /**
     * 创建头部view
     */
    public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // With a container, its layout params are used but the view is not attached; without one,
        // the layout is inflated with no parent.
        View contentView = container == null
                ? inflater.inflate(R.layout.page_load_more_list, null)
                : inflater.inflate(R.layout.page_load_more_list, container, false);
        autoLoadListView = (AutoLoadMoreListView) contentView.findViewById(R.id.auto_load);
        emptyView = (EmptyView) contentView.findViewById(R.id.ev_empty);
        contentList = autoLoadListView.getRefreshableView();
        backToTopButton = (BackToTopButton) contentView.findViewById(R.id.back_top);
        //添加header
        View headerView = createHeaderView(inflater, contentList);
        if (headerView != null) {
            // Added as not selectable. The header shifts every list position by one, which
            // onItemClick undoes below.
            contentList.addHeaderView(headerView, null, false);
        }
        contentList.setEmptyView(emptyView);
        adapter = createAdapter();
        items = adapter.getData();
        // If the adapter has no list yet, a new one is handed to it so that items and the adapter
        // data are one object.
        if (items == null) {
            items = new ArrayList<>();
            adapter.setData(items);
        }

        contentList.setAdapter(adapter);
        autoLoadListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
                onRefreshed();
            }
        });
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // For example, with one header, position 3 maps to item 2. A tap on the header
                    // gives -1 and is ignored by the range check.
                    int realPosition = position - contentList.getHeaderViewsCount();
                    if (realPosition >= 0 && realPosition < adapter.getCount()) {
                        onItemClick2(realPosition, adapter.getItem(realPosition));
                    }
                } catch (Exception ignored) {
                }
            }
        });
        autoLoadListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the last one loaded. A null request skips the load.
                DataRequest<M> frameRequest = createRequest(pageIndex);
                if (frameRequest != null) {
                    // load-more loading type
                    frameRequest.setLoadingType(2);
                    frameRequest.setRequestListener(requestListener);
                    pageHost.load(frameRequest);
                }
            }
        });

        requestListener = createRequestListener();
        return contentView;
    }

    protected void onItemClick2(int position, D item) {

    }

    protected void onRefreshed() {

    }

    @Override
    public void refresh() {
        if (items != null) {
            pageIndex = 1;
            hasMore = true;
            DataRequest<M> frameRequest = createRequest(pageIndex);
            if (frameRequest != null) {
                // Loading type 3 is set only when nothing is shown yet. Otherwise the type is left
                // as createRequest set it.
                if (items.isEmpty()) {
                    // empty-view loading type
                    frameRequest.setLoadingType(3);
                }
                frameRequest.setRequestListener(requestListener);
                pageHost.load(frameRequest);
            }
        }
    }

    @Override
    public EmptyView getEmptyView() {
        return emptyView;
    }

    @Override
    public void destroy() {
        // Call only after createView. Afterwards items is null, so refresh does nothing.
        adapter = null;
        // This also empties the adapter's list, since items is that same object.
        items.clear();
        items = null;
        requestListener = null;
    }

    @Override
    public PullToRefreshBase getPullToRefresh() {
        return autoLoadListView;
    }

    protected abstract DataRequest<M> createRequest(int pageIndex);

    public AutoLoadMoreListView getListView() {
        return autoLoadListView;
    }
}
