/*
 * Builds a pull-to-refresh RecyclerView page and pages its data. createLayout wires the layout
 * manager, adapter, optional header, refresh listener and the adapter's load-more helper. refresh
 * and load-more each build a request for mCurrentPage through createPageRequest and hand it to the
 * PageLoader from setLoader. One listener from generateRequestListener turns results into rows,
 * advances the page and updates mCanLoadMore. setLoader must come before the first load, and
 * destroy leaves the page inert until createView runs again.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.basesdk.R;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.PageLoader;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.frame.model.PageModel;
import com.valsaro.minebex.frame.support.PageComponentProvider;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.model.PagedModel;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、滑到底部自动加载下一页的 RecyclerView 页面模板，列表用 {@link RecyclerListAdapter}。
 * <p>
 * mCurrentPage 是下一次要请求的页码，从 1 开始，只有返回非空的一页后才加一；返回空页时 mCanLoadMore 置为 false，
 * 直到下一次刷新。
 *
 * @see ListPageStrategy
 * @see RecyclerViewStrategy
 */
public abstract class RecyclerViewTemplate<D, M> implements PageComponentProvider, ViewStrategy {

    public int mCurrentPage = 1;
    /**
     * Read by the adapter's load-more helper. refresh resets it to true, and an empty page or
     * judgeCanLoadMore can set it false.
     */
    public boolean mCanLoadMore = true;
    public RecyclerListAdapter<D> mListAdapter;
    /**
     * 与 mListAdapter 共用的数据列表
     */
    public List<D> mData;

    protected EmptyView mEmptyView;
    protected PullToRefreshRecyclerView mPullRecycler;
    protected RecyclerView mRecycler;
    protected BackToTopButton mBackToTopButton;
    protected RequestListener<M> mApiRequestListener;
    /**
     * Null until setLoader. refresh and onLoadMore call it without a check, so a request sent
     * before setLoader throws NullPointerException.
     */
    protected PageLoader mControlManager;
    /** Whether the first page's request shows the empty layout's loading state. */
    protected boolean mShowLoadingView = true;

    /**
     * @return 第 page 页的请求，返回 null 时不发起请求
     */
    protected abstract DataRequest<M> createPageRequest(int page);

    protected abstract RecyclerListAdapter<D> createRecyclerListAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * 列表头部，没有时返回 null
     */
    public View createHeader(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return createLayout(inflater, container);
    }

    /**
     * 创建页面布局，子类可在 super.createLayout 之外再包一层自己的布局
     */
    public View createLayout(LayoutInflater inflater, ViewGroup container) {
        View root;
        if (container == null) {
            // Without a container, the layout inflates with no parent and its root layout params
            // are dropped. With one, the params are kept and attaching is left to the caller.
            root = inflater.inflate(R.layout.page_load_more_recycler, null);
        } else {
            root = inflater.inflate(R.layout.page_load_more_recycler, container, false);
        }
        mPullRecycler = (PullToRefreshRecyclerView) root.findViewById(R.id.auto_load);
        mEmptyView = (EmptyView) root.findViewById(R.id.ev_empty);
        mBackToTopButton = (BackToTopButton) root.findViewById(R.id.back_top);
        mRecycler = mPullRecycler.getRefreshableView();

        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // 头部占满一整行
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new HeaderFooterSpanSizeLookup(mRecycler));
        }
        mRecycler.setLayoutManager(layoutManager);

        mListAdapter = createRecyclerListAdapter();
        // The header is created with mRecycler as parent so its layout params fit the list, after
        // the layout manager is set.
        View header = createHeader(inflater, mRecycler);
        if (header != null) {
            mListAdapter.setHeaderView(header);
        }
        mData = mListAdapter.getData();
        // If the adapter has no list, a new one goes into the adapter's mData so the template and
        // adapter still share the same list.
        if (mData == null) {
            mData = new ArrayList<>();
            mListAdapter.mData = mData;
        }
        mRecycler.setAdapter(mListAdapter);

        mPullRecycler.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // refresh resets to page 1 before pullRefresh lets subclasses add their own work.
                refresh();
                pullRefresh();
            }
        });
        mListAdapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                DataRequest<M> request = createPageRequest(mCurrentPage);
                if (request != null) {
                    // Next-page requests carry loading type 2, whereas refresh sets 3 only for an
                    // empty first load.
                    request.setLoadingType(2);
                    // mApiRequestListener is read when the load fires, by which time createLayout
                    // has assigned it.
                    request.setRequestListener(mApiRequestListener);
                    mControlManager.load(request);
                }
            }
        });
        mListAdapter.enableLoadMore(mRecycler);

        // Created last, so an overriding generateRequestListener can rely on the adapter, data
        // list and views already existing.
        mApiRequestListener = generateRequestListener();
        return root;
    }

    /**
     * 下拉刷新时在 refresh() 之后调用，子类可重写
     */
    protected void pullRefresh() {
    }

    /**
     * 默认的请求回调
：第 1 页先清空列表，非空的一页追加到列表并翻页，空页停止加载更多
     */
    protected RequestListener<M> generateRequestListener() {
        return new RequestListener<M>() {
            @Override
            public void onSuccess(M result) {
                List<D> list;
                // Three result shapes are accepted: a bare List, a ListContainer or a ListModel.
                // Any other result leaves the list, page and flag untouched.
                if (result instanceof List) {
                    //noinspection unchecked
                    list = (List<D>) result;
                } else if (result instanceof ListContainer) {
                    //noinspection unchecked
                    list = ((ListContainer<D>) result).getList();
                } else if (result instanceof ListModel) {
                    //noinspection unchecked
                    list = ((ListModel<D>) result).getList();
                } else {
                    return;
                }
                if (mCurrentPage == 1) {
                    // Page 1 replaces the list here rather than in refresh, so old rows stay
                    // visible until the new first page arrives.
                    mListAdapter.clear();
                }
                if (list == null || list.isEmpty()) {
                    // An empty or null page stops paging without advancing the page. If page 3
                    // comes back empty, mCurrentPage stays 3 and loading stops until the next
                    // refresh.
                    mCanLoadMore = false;
                } else {
                    mCurrentPage++;
                    mListAdapter.addAll(list);
                    // Runs after addAll, so a total count in the result can still turn paging off
                    // even though this page had items.
                    judgeCanLoadMore(result);
                }
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onComplete() {
                // 请求失败时列表没有变化，这里结束加载状态以便再次加载
                mListAdapter.onLoadMoreCompleted();
            }
        };
    }

    /**
     * 分页 model 带有总数时，已加载到最后一页（page * page_size >= count）就不再加载更多。
     */
    public void judgeCanLoadMore(M model) {
        if (model instanceof PagedModel) {
            PagedModel pagedModel = (PagedModel) model;
            if (pagedModel.mCount > 0 && pagedModel.mPageSize > 0) {
                // Page 3 with size 20 and count 55 gives 60, which is not below 55, so loading
                // stops; page 2 gives 40 and loading continues. The long cast keeps the product
                // out of int overflow. A count or size of 0 or less leaves the flag unchanged.
                mCanLoadMore = (long) pagedModel.mPage * pagedModel.mPageSize < pagedModel.mCount;
            }
            // A PagedModel returns here even without totals, so a result is never checked as both
            // kinds.
            return;
        }
        if (!(model instanceof PageModel)) {
            return;
        }
        PageModel pageModel = (PageModel) model;

        // PageModel carries these values as strings, and any empty one leaves mCanLoadMore
        // unchanged.
        if (TextUtils.isEmpty(pageModel.mCount) || TextUtils.isEmpty(pageModel.mPage)
                || TextUtils.isEmpty(pageModel.mPageSize)) {
            return;
        }
        // isDigitsOnly rejects signs and spaces, so "-1" leaves the flag as it is. Digit strings
        // longer than a long can hold still make parseLong throw.
        if (TextUtils.isDigitsOnly(pageModel.mCount) && TextUtils.isDigitsOnly(pageModel.mPage)
                && TextUtils.isDigitsOnly(pageModel.mPageSize)) {
            long loaded = Long.parseLong(pageModel.mPage) * Long.parseLong(pageModel.mPageSize);
            mCanLoadMore = loaded < Long.parseLong(pageModel.mCount);
        }
    }

    @Override
    public void refresh() {
        // mData is null before createView and after destroy
        if (mData == null) {
            return;
        }
        // Paging state is reset before the request, so the reply is handled as page 1 and can
        // clear the list.
        mCurrentPage = 1;
        mCanLoadMore = true;
        DataRequest<M> request = createPageRequest(mCurrentPage);
        if (request != null) {
            // Type 3 is set only while mShowLoadingView is on and no rows are loaded; otherwise
            // the request keeps its own loading type.
            if (mShowLoadingView && mData.isEmpty()) {
                request.setLoadingType(3);
            }
            request.setRequestListener(mApiRequestListener);
            mControlManager.load(request);
        }
    }

    @Override
    public void setLoader(PageLoader loader) {
        mControlManager = loader;
    }

    @Override
    public EmptyView getEmptyView() {
        return mEmptyView;
    }

    @Override
    public PullToRefreshBase getPullToRefresh() {
        return mPullRecycler;
    }

    @Override
    public PageComponent getPageComponent() {
        return mListAdapter;
    }

    @Override
    public void destroy() {
        mListAdapter = null;
        // Must follow createView, because mData.clear() throws if the layout was never built. The
        // shared list is emptied before the reference is dropped.
        mData.clear();
        mData = null;
        mApiRequestListener = null;
    }
}
