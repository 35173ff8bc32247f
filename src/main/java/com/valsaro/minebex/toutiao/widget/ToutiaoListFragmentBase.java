/*
 * Builds a pull-to-refresh RecyclerView list and loads its pages through requests that subclasses
 * supply. createContentView must run first, because it creates the adapter, fills models and
 * creates both result listeners; setLoader must also be called before any load, because refresh
 * and load-more both call loader.load. page and hasMore are shared state: refresh resets them to 1
 * and true, the default listener moves page forward after each non-empty page, and it sets hasMore
 * to false after an empty one. After destroy, models is null and refresh does nothing.
 */
package com.valsaro.minebex.toutiao.widget;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.PageLoader;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.frame.support.PageComponentProvider;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条各栏目的分页列表：下拉刷新请求第 1 页，滑到底部请求 page 页。
 * 子类提供 adapter、layout manager 和每一页的请求；第 1 页的结果交给 createRefreshListener，
 * 之后各页交给 createLoadMoreListener，两者默认都是 createRequestListener。
 */
public abstract class ToutiaoListFragmentBase<D, M> implements PageComponentProvider, ViewStrategy {

    /**
     * 下一次加载更多要请求的页，从 1 开始
     */
    public int page = 1;
    /**
     * Read by canLoadMore; set to false by an empty page and back to true only by refresh.
     */
    public boolean hasMore = true;
    public RecyclerListAdapter<D> listAdapter;
    /**
     * listAdapter 的数据源
     */
    public List<D> models;
    /**
     * Not checked for null; both load paths call it directly, so setLoader must come before the
     * first refresh or load-more.
     */
    public PageLoader loader;
    public EmptyView emptyView;
    protected ToutiaoPullToRefreshRecyclerView refreshView;
    protected RecyclerView recyclerView;

    /**
     * Created at the end of createContentView and cleared by destroy; requests are given these
     * objects, not new ones.
     */
    private RequestListener<M> refreshListener;
    private RequestListener<M> loadMoreListener;
    private ListActionListener listActionListener;

    protected abstract RecyclerListAdapter<D> createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract DataRequest<M> createRequest(int page);

    /**
     * 默认的结果处理：第 1 页先清空旧数据；空页停止加载更多，非空页追加数据并把 page 加 1
     */
    protected RequestListener<M> createRequestListener() {
        return new RequestListener<M>() {
            @Override
            public void onComplete() {
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(M result) {
                List<D> data;
                // Accepts either a bare list or a ListModel; any other result returns before
                // onDataLoaded is called.
                if (result instanceof List) {
                    data = (List<D>) result;
                } else if (result instanceof ListModel) {
                    data = ((ListModel) result).getList();
                } else {
                    return;
                }
                // page is still 1 only for the first page of a load, so old rows are cleared just
                // before that page's rows are added. A refresh after page reached 4 resets page to
                // 1, clears the list, adds the new rows and sets page to 2.
                if (page == 1) {
                    listAdapter.clear();
                }
                // A null or empty page stops load-more without moving page. If page 3 comes back
                // empty, hasMore becomes false, canLoadMore returns false, and page stays 3.
                if (data != null && !data.isEmpty()) {
                    page++;
                    listAdapter.addAll(data);
                } else {
                    hasMore = false;
                }
                onDataLoaded(result);
            }

            @Override
            public void onError(Exception e) {
                // Only the load-more state is ended; page and hasMore are unchanged, so the next
                // load-more asks for the same page again.
                listAdapter.onLoadMoreCompleted();
            }
        };
    }

    /**
     * Subclasses can override this and createLoadMoreListener separately to treat first pages and
     * later pages differently.
     */
    protected RequestListener<M> createRefreshListener() {
        return createRequestListener();
    }

    protected RequestListener<M> createLoadMoreListener() {
        return createRequestListener();
    }

    /**
     * 列表滚动时的回调，返回 null 则不监听
     */
    protected ListActionListener createListActionListener() {
        return null;
    }

    public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return createContentView(inflater, container);
    }

    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        View root;
        // With a parent, the layout params are taken from it without attaching the view; without
        // one, the root is inflated with no parent.
        if (parent == null) {
            root = inflater.inflate(R.layout.toutiao_page_load_more_recycler, null);
        } else {
            root = inflater.inflate(R.layout.toutiao_page_load_more_recycler, parent, false);
        }
        refreshView = (ToutiaoPullToRefreshRecyclerView) root.findViewById(R.id.auto_load);
        emptyView = (EmptyView) root.findViewById(R.id.ev_empty);
        recyclerView = refreshView.getRefreshableView();

        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new HeaderFooterSpanSizeLookup(recyclerView));
        }
        recyclerView.setLayoutManager(layoutManager);

        listAdapter = createAdapter();
        // Load-more is enabled before the header is set and before the adapter is attached to the
        // view.
        listAdapter.enableLoadMore(recyclerView);
        View header = createHeaderView(inflater, recyclerView);
        if (header != null) {
            listAdapter.setHeaderView(header);
        }
        // models is the adapter's own data list, so refresh sees adapter changes when it checks
        // for emptiness.
        models = listAdapter.getData();
        recyclerView.setAdapter(listAdapter);

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> view) {
                refresh();
            }
        });
        listAdapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // Ties the adapter's load-more trigger to hasMore, so the end of the data stops
                // further requests.
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // page always holds the next page to fetch; a null request means no load is
                // started.
                DataRequest<M> request = createRequest(page);
                if (request != null) {
                    request.setLoadingType(2);
                    request.setRequestListener(loadMoreListener);
                    loader.load(request);
                }
            }
        });

        listActionListener = createListActionListener();
        if (listActionListener != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    // A positive dy, moving further into the list, hides the tip; a negative dy
                    // that reaches the very top, where upward scrolling is no longer possible,
                    // reports onScrollTop.
                    if (dy > 0) {
                        listActionListener.onHideTip();
                    } else if (dy < 0 && !view.canScrollVertically(-1)) {
                        listActionListener.onScrollTop();
                    }
                }
            });
        }

        // Created last, so subclass overrides can use the views and adapter set up above.
        refreshListener = createRefreshListener();
        loadMoreListener = createLoadMoreListener();
        return root;
    }

    /**
     * 从第 1 页重新加载
     */
    @Override
    public void refresh() {
        // models is null before createContentView and after destroy, so a refresh at those times
        // does nothing.
        if (models == null) {
            return;
        }
        page = 1;
        hasMore = true;
        DataRequest<M> request = createRequest(page);
        if (request != null) {
            // An empty list gets a different loading type than a refresh over rows that are
            // already shown.
            if (models.isEmpty()) {
                request.setLoadingType(3);
            }
            request.setRequestListener(refreshListener);
            loader.load(request);
        }
    }

    /**
     * 一页数据处理完后调用：结束下拉刷新和加载更多的状态
     */
    public void onDataLoaded(M result) {
        // Ends both pull-to-refresh and load-more, since the same handler serves both kinds of
        // page.
        refreshView.onRefreshComplete();
        listAdapter.onLoadMoreCompleted();
    }

    @Override
    public final EmptyView getEmptyView() {
        return emptyView;
    }

    @Override
    public final void destroy() {
        // After this, refresh returns early because models is null.
        listAdapter = null;
        models = null;
        refreshListener = null;
        loadMoreListener = null;
    }

    @Override
    public PullToRefreshBase getPullToRefresh() {
        return refreshView;
    }

    @Override
    public final void setLoader(PageLoader loader) {
        this.loader = loader;
    }

    @Override
    public PageComponent getPageComponent() {
        return listAdapter;
    }

    /**
     * Returned by createListActionListener; its methods are called from the scroll listener that
     * createContentView adds only when one is given.
     */
    public interface ListActionListener {
        /**
         * 列表滚回了顶部
         */
        void onScrollTop();

        /**
         * 列表向下滚动，刷新提示应收起
         */
        void onHideTip();
    }
}
