/*
 * Replaces the ListView with a RecyclerView and a PageRecyclerViewAdapter, but keeps the parent's
 * page, hasMore, data and refresh logic. createView sets the layout manager, builds the adapter,
 * attaches its scroll listener and gives it a load-more helper that reads hasMore and requests the
 * current page. The adapter is also the reset callback, so refresh drops its footer first.
 * Responses change rows through the adapter's clear and addAll rather than through the data list.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.basesdk.R;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用{@link RecyclerView}实现的分页加载ViewStrategy.
 *
 * @see {@link ViewStrategy}
 */
public abstract class RecyclerViewStrategy<D, M> extends ListViewStrategy<D, M> {

    public RecyclerView recyclerView;

    /**
     * Holds the rows, header and footer; it is also returned as the page component and used as the
     * reset callback.
     */
    public PageRecyclerViewAdapter<D> adapter;

    protected PullToRefreshRecyclerView refreshLayout;

    @Override
    protected final BaseDataAdapter<D> createAdapter() {
        // Rows come from createRecyclerAdapter instead, so pageAdapter stays null. getPageComponent is
        // overridden to return the recycler adapter.
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View root;
        if (container == null) {
            root = inflater.inflate(R.layout.page_load_more_recycler, null);
        } else {
            root = inflater.inflate(R.layout.page_load_more_recycler, container, false);
        }
        refreshLayout = (PullToRefreshRecyclerView) root.findViewById(R.id.auto_load);
        emptyView = (EmptyView) root.findViewById(R.id.ev_empty);
        recyclerView = refreshLayout.getRefreshableView();
        backToTopButton = (BackToTopButton) root.findViewById(R.id.back_top);

        // A GridLayoutManager gets a HeaderFooterSpanSizeLookup bound to this RecyclerView. The
        // manager must be set before attachLoadMoreScrollListener, which keeps it.
        final RecyclerView.LayoutManager layoutManager = createLayoutManager();
        if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new HeaderFooterSpanSizeLookup(recyclerView));
        }
        recyclerView.setLayoutManager(layoutManager);

        adapter = createRecyclerAdapter();
        // Attached here because the helper is still unset when setAdapter calls
        // onAttachedToRecyclerView, so that path would skip attaching.
        adapter.attachLoadMoreScrollListener(recyclerView);
        View header = createHeaderView(inflater, recyclerView);
        if (header != null) {
            // Sets the adapter field directly and bypasses setHeaderView.
            adapter.mHeaderView = header;
        }

        // Points data at the adapter's own list when it has one; the parent's refresh needs data
        // to be non-null before it runs.
        data = adapter.mData;
        if (data == null) {
            data = new ArrayList<>();
            adapter.addAll(data);
        }

        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Unlike the parent, pull-to-refresh here does not call onPullRefresh.
                refresh();
            }
        });

        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // Reads the parent's hasMore, which the response listener clears when a page is
                // empty.
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                DataRequest<M> request = createRequest(page);
                if (request != null) {
                    request.setLoadingType(2);
                    request.setRequestListener(requestListener);
                    loader.load(request);
                }
            }
        });
        // Calls this class's override, so responses update the adapter.
        requestListener = createRequestListener();
        // refresh calls reset on this adapter before each reload from page one, which removes the
        // footer.
        resetCallback = adapter;
        return root;
    }

    @Override
    public final PullToRefreshBase getPullToRefresh() {
        return refreshLayout;
    }

    @Override
    protected RequestListener<M> createRequestListener() {
        final RecyclerViewStrategy<D, M> strategy = this;
        return new RequestListener<M>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(M object) {
                // Accepts a List or a ListContainer's list; any other type is ignored.
                List<D> data;
                if (object instanceof List) {//List
                    data = (List) object;
                } else if (object instanceof ListContainer) {//ListModel
                    //noinspection unchecked
                    data = ((ListContainer) object).getList();
                } else {//Others
                    return;
                }

                if (strategy.page == 1) {
                    // A page-1 response replaces all rows through the adapter.
                    strategy.adapter.clear();
                }
                // An empty page stops further loads by clearing hasMore; a non-empty page moves
                // page forward, for example from 2 to 3.
                if (data != null && !data.isEmpty()) {
                    strategy.page++;
                    strategy.adapter.addAll(data);
                } else {
                    strategy.hasMore = false;
                }
            }

            @Override
            public void onError(Exception e) {

            }
        };
    }

    /**
     * Keeps the page's model beside its rows (the adapter's extraData), for what the page shows
     * besides the list.
     */
    protected void appendData(M model) {
        adapter.extraData = model;
    }

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract PageRecyclerViewAdapter<D> createRecyclerAdapter();

    @Override
    public final PageComponent getPageComponent() {
        return adapter;
    }
}
