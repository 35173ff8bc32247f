/*
 * Runs a paged ListView page. createView inflates the layout, builds the adapter and the shared
 * data list, and connects pull-to-refresh, item taps and load-more to the loader. refresh starts
 * again from page 1, while load-more requests the current page. The listener from
 * createRequestListener clears the rows on page 1, appends each non-empty page and moves page
 * forward, or sets hasMore to false when a page is empty. setLoader must be called before any
 * request is made, and refresh does nothing until createView has set data.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.basesdk.R;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.PageLoader;
import com.valsaro.minebex.frame.support.PageComponentProvider;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public abstract class ListViewStrategy<D, M> implements PageComponentProvider, ViewStrategy {

    /**
     * Shared by refresh and load-more requests; built at the end of createView and set to null by
     * destroy.
     */
    public RequestListener<M> requestListener;
    public EmptyView emptyView;
    /**
     * The next page to request. It starts at 1 and goes up by one for each non-empty page
     * received, so after two full pages it is 3.
     */
    public int page = 1;
    /**
     * Read by the load-more helper; cleared when a page comes back empty and set back to true by
     * refresh.
     */
    public boolean hasMore = true;
    /**
     * The same list the adapter holds, so the response listener changes the adapter's rows in
     * place.
     */
    public List<D> data;
    public PageLoader loader;
    protected ListView listView;
    public BaseDataAdapter<D> pageAdapter;
    protected BackToTopButton backToTopButton;
    /**
     * Its reset is called before each refresh; RecyclerViewStrategy sets it to its adapter.
     */
    Resettable resetCallback;
    private AutoLoadMoreListView autoLoadListView;

    @Override
    public PageComponent getPageComponent() {
        return pageAdapter;
    }

    protected abstract BaseDataAdapter<D> createAdapter();

    protected abstract DataRequest<M> createRequest(int page);

    protected RequestListener<M> createRequestListener() {
        final ListViewStrategy<D, M> strategy = this;
        return new RequestListener<M>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(M object) {
                // Accepts a bare List or a ListModel's list. Any other response type is ignored
                // and leaves page and hasMore unchanged.
                List<D> data = null;
                if (object instanceof List) {//List
                    data = (List) object;
                } else if (object instanceof ListModel) {//ListModel
                    data = ((ListModel) object).getList();
                } else {//Others
                    return;
                }

                // A page-1 response comes from a refresh, so the old rows are dropped before the
                // new ones are added.
                if (strategy.page == 1) {
                    strategy.data.clear();
                }
                // A null or empty page ends paging. For example, if page 3 returns no rows, page
                // stays at 3 and hasMore becomes false.
                if (data != null && !data.isEmpty()) {
                    strategy.page++;
                    strategy.data.addAll(data);
                    strategy.pageAdapter.notifyDataSetChanged();
                } else {
                    strategy.hasMore = false;
                }
            }

            @Override
            public void onError(Exception e) {

            }
        };
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View root;
        if (container == null) {
            root = inflater.inflate(R.layout.page_load_more_list, null);
        } else {
            root = inflater.inflate(R.layout.page_load_more_list, container, false);
        }
        autoLoadListView = (AutoLoadMoreListView) root.findViewById(R.id.auto_load);
        emptyView = (EmptyView) root.findViewById(R.id.ev_empty);
        listView = autoLoadListView.getRefreshableView();
        backToTopButton = (BackToTopButton) root.findViewById(R.id.back_top);
        // The header is added before setAdapter and marked not selectable. Tap positions then
        // include it, and the click handler subtracts it.
        View header = createHeaderView(inflater, listView);
        if (header != null) {
            listView.addHeaderView(header, null, false);
        }

        listView.setEmptyView(emptyView);

        pageAdapter = createAdapter();
        // Reuses the adapter's own list when it has one and otherwise gives the adapter a new
        // empty list, so data and the adapter always share one list.
        data = pageAdapter.getData();
        if (data == null) {
            data = new ArrayList<>();
            pageAdapter.setData(data);
        }

        listView.setAdapter(pageAdapter);

        autoLoadListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh starts again from page 1 and then calls the onPullRefresh hook.
                refresh();
                onPullRefresh();
            }
        });
        final ListViewStrategy<D, M> strategy = this;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    //remove header
                    final int headerViewCount = strategy.listView.getHeaderViewsCount();
                    // Tap positions include header rows; with one header, a tap at position 3 is
                    // item 2. Taps on the header or past the last item are ignored.
                    int realPosition = position - headerViewCount;
                    if (realPosition >= 0 && realPosition < strategy.pageAdapter.getCount()) {
                        strategy.onItemClicked(realPosition, strategy.pageAdapter.getItem(realPosition));
                    }
                } catch (Exception ignore) {
                }
            }
        });
        autoLoadListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // Load-more continues until a response sets hasMore to false.
                return strategy.hasMore;
            }

            @Override
            public void onLoadMore() {
                DataRequest<M> request = createRequest(strategy.page);
                if (request != null) {
                    // Load-more requests use loading type 2, while refresh uses type 3 for an
                    // empty list.
                    request.setLoadingType(2);
                    request.setRequestListener(strategy.requestListener);
                    strategy.loader.load(request);
                }
            }
        });
        // Built last; load-more and refresh read this field when they run, not when they are
        // connected.
        requestListener = createRequestListener();

        return root;
    }

    /**
     * Called after a pull-to-refresh has started the first-page reload.
     */
    protected void onPullRefresh() {
    }

    /**
     * Called with the tapped row's item; position does not count header rows.
     */
    protected void onItemClicked(int position, D item) {
    }

    @Override
    public void refresh() {
        // Returns early before createView has run and after destroy, when data is null.
        if (data == null) {//never create
            return;
        }
        if (resetCallback != null) {
            // Lets the adapter drop its footer before the reload.
            resetCallback.reset();
        }
        page = 1;
        hasMore = true;
        DataRequest<M> request = createRequest(page);
        if (request != null) {
            if (data.isEmpty()) {
                // Type 3 is set only while no rows are shown; a refresh over existing rows keeps
                // the request's default type.
                request.setLoadingType(3);
            }
            request.setRequestListener(requestListener);
            loader.load(request);
        }
    }

    @Override
    public final EmptyView getEmptyView() {
        return emptyView;
    }

    @Override
    public final void destroy() {
        // Drops the adapter, rows and listener; a later refresh then returns early because data is
        // null.
        pageAdapter = null;
        data.clear();
        data = null;
        requestListener = null;
    }

    @Override
    public PullToRefreshBase getPullToRefresh() {
        return autoLoadListView;
    }

    @Override
    public final void setLoader(PageLoader loader) {
        this.loader = loader;
    }

    /**
     * Hook for a view above the rows; returning null adds no header.
     */
    public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    public interface Resettable {
        public void reset();
    }
}
