/*
 * A tab that loads a list page by page. onLoadMore asks the subclass for a requestor for the next
 * page and sends it with requestCallback. onRequestSuccess then advances pageIndex, lets the
 * subclass bind the response into the adapter, and updates the LoadMoreListView footer. pageIndex
 * counts the pages already received, so the page requested is always pageIndex + 1, and refresh
 * returns it to 0 so the next request is page 1. PageListener and RequestListener are told about
 * each request and result.
 */
package com.valsaro.minebex.member.card.fragment;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.member.card.module.TabInfo;
import com.valsaro.minebex.member.card.requestor.AbstractRequestor;
import com.valsaro.minebex.member.card.views.LoadMoreListView;
import com.valsaro.minebex.views.EmptyView;

public abstract class ListTabPresenter extends TabFragment.TabItem implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        LoadMoreListView.LoadMoreListener {
    /**
     * Set true when a page is requested and again after a success; set false on an error, or when
     * the timeout task runs with no request pending.
     */
    protected boolean loading = true;
    protected boolean hasMore = true;
    protected PageListener listener;
    public BaseAdapter adapter;
    protected ImageLoader imageLoader;
    /**
     * When set, the next successful response clears the adapter before its items are bound, and
     * the flag then drops back to false.
     */
    private boolean needsReset = false;
    protected LoadMoreListView listView;
    /**
     * When set, one more page is requested straight after the current one succeeds.
     */
    private boolean loadPending = false;
    private int pageIndex = 0;
    private AbstractRequestor currentRequest;
    private RequestListener requestListener;

    public ListTabPresenter(Context context, TabInfo info, LoadMoreListView listView,
                            ImageLoader imageLoader) {
        super(context, info);
        this.listView = listView;
        this.imageLoader = imageLoader;
        // createAdapter runs inside this constructor, before a subclass's own field initializers
        // have run. Overrides may rely only on fields the base has already set, such as context,
        // listView and imageLoader.
        adapter = createAdapter();
    }

    void onLoadStart() {

    }

    void onLoadFinished() {

    }

    void onLoadFailed() {

    }

    void bindListView(LoadMoreListView list) {
        list.setAdapter(adapter);
        list.setController(this);
        listView = list;
        listView.setOnItemClickListener(this);
        if (this.pageIndex < 1) {
            listView.updateFooterState();
        }
        list.setIsHasMore(hasMore);
        list.updateFooterState();
    }

    /**
     * 获取默认适配器
     */
    public BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * 加载下一页
     */
    @Override
    public void onLoadMore() {
        if (currentRequest != null) {
            currentRequest.onPrepare();
        }

        loading = true;
        currentRequest = createRequest(pageIndex + 1);
        // Page 1 of a tab with a cache id also goes through requestWithCallback with
        // cacheCallback; any other page resets the requestor instead. For example, pageIndex 0
        // with a cache id takes the first path, and pageIndex 2 (asking for page 3) takes the
        // reset path. In both cases the request is still sent below.
        if (pageIndex + 1 == 1 && !TextUtils.isEmpty(tabInfo.getCacheId())) {
            currentRequest.requestWithCallback(tabInfo.getCacheId(), cacheCallback);
        } else {
            currentRequest.reset();
        }
        if (listener != null) {
            listener.onPageChanged(pageIndex + 1);
        }
        if (requestListener != null) {
            // The mode passed on is the page being requested; loadNewPage is true past page 1.
            requestListener.onRequest(pageIndex + 1, currentRequest, pageIndex > 0);
        }
        currentRequest.request(requestCallback);
        // The subclass hook runs only after the request has been handed off.
        onLoadStart();
    }

    /**
     * Reloads the list from page 1.
     */
    public void loadData() {
        // refresh must come first so that onLoadMore asks for page 1.
        refresh();
        onLoadMore();
    }

    public void refresh() {
        // Empties the list and returns to page 0 without sending anything; the next onLoadMore
        // asks for page 1.
        pageIndex = 0;
        clearAdapter(adapter);
        // The adapter is cleared before notifying, so the list redraws with no stale rows.
        adapter.notifyDataSetChanged();
        listView.setIsHasMore(true);
        listView.updateFooterState();
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
    }

    /**
     * Has no overrides, so only ResponseHandler's own behaviour applies to page 1 cache lookups.
     */
    private AbstractRequestor.ResponseHandler cacheCallback = new AbstractRequestor.ResponseHandler() {
    };

    private AbstractRequestor.RequestCallback requestCallback = new AbstractRequestor.RequestCallback() {
        // Handler() binds to the looper of the thread that builds the presenter, so posted tasks
        // run on that thread.
        private Handler handler = new Handler();
        private AbstractRequestor pendingRequest;

        // When run, it ends loading with an empty result if no request is pending; otherwise it
        // treats the pending request as having succeeded.
        private Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                if (pendingRequest == null) {
                    loading = false;
                    if (listener != null) {
                        listener.onPageLoaded(0, null, false);
                    }
                } else {
                    onRequestSuccess(pendingRequest);
                }
            }
        };

        @Override
        public void onSuccess(AbstractRequestor request) {
            // A success flagged as bypassed is ignored entirely. On error, the listener is still
            // told and loading is cleared, but the failure UI and onLoadFailed are skipped.
            if (!request.isBypassResponse()) {
                handler.removeCallbacks(timeoutTask);
                onRequestSuccess(request);
            }
        }

        @Override
        public void onError(AbstractRequestor request, int resultCode) {

            // The listener gets page 0 and a null request for every error, whether or not it is
            // bypassed.
            if(listener != null) {
                listener.onPageLoaded(0, null, false);
            }
            loading = false;
            if (!request.isBypassResponse()) {
                if(listView!=null) {
                    listView.showLoadFailed(null,resultCode);
                }
                onLoadFailed();
            }
        }
    };

    protected void onRequestSuccess(final AbstractRequestor request) {
        if (needsReset) {
            clearAdapter(adapter);
            needsReset = false;
        }
        // Incremented before the listener is called, so the listener sees the number of the page
        // just received: starting from 0, onPageLoaded reports 1.
        pageIndex++;
        if (listener != null) {
            listener.onPageLoaded(pageIndex, request, false);
        }

        bindItems(request, adapter);

        // Emptiness is checked after binding, so a first page with no rows shows the empty view in
        // its failed state, and its click clears the list through refresh.
        if (adapter.isEmpty()) {
            final EmptyView emptyView = (EmptyView) getEmptyView();
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refresh();
                    emptyView.resetAsFetching();
                }
            });
            if (null != emptyView) {
                listView.setEmptyView(emptyView);
            }
        }

        adapter.notifyDataSetChanged();
        // Kept so that bindListView can restore the footer's has-more state when the tab is bound
        // again.
        hasMore = hasMoreData(request);
        loading = true;
        if (null != listView) {
            listView.updateLoadState(hasMore, isEmptyPage(request));
        }
        onLoadFinished();
        // The pending load is chained only after this page's rows are bound and the footer is
        // updated.
        if (loadPending) {
            loadPending = false;
            onLoadMore();
        }

    }

    /**
     * onRequestSuccess casts the result to EmptyView, so overrides must return one.
     */
    protected View getEmptyView() {
        return listView.getOrCreateCustomEmptyView();
    }

    protected abstract BaseAdapter createAdapter();

    protected abstract AbstractRequestor createRequest(int targetPage);

    /**
     * Must empty the adapter. refresh notifies afterwards, and onRequestSuccess notifies only
     * after binding the new page.
     */
    protected abstract void clearAdapter(ListAdapter adapter);

    /**
     * Adds the response's rows to the adapter; onRequestSuccess calls notifyDataSetChanged once
     * this returns.
     */
    protected abstract void bindItems(AbstractRequestor request, ListAdapter adapter);

    protected abstract boolean hasMoreData(AbstractRequestor request);

    protected abstract boolean isEmptyPage(AbstractRequestor request);

    @Override
    public void onSelected() {
        BaseAdapter adapter = getAdapter();
        if (adapter instanceof AbsListView.OnScrollListener) {

            listView.setOnScrollListener((AbsListView.OnScrollListener) adapter);
        }
        bindListView(listView);
        listView.setOnScrollListener(this);
        // The first page is requested the first time the tab is selected.
        if (pageIndex < 1 && currentRequest == null) {
            onLoadMore();
        }
    }

    public void setPageListener(PageListener listener) {
        this.listener = listener;
    }

    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    /**
     * Told about each page request just before it is sent.
     */
    public interface RequestListener {

        void onRequest(int requestmode, AbstractRequestor requestor, boolean loadNewPage);

        void onRequestStateChanged(int newState);
    }

    public interface PageListener {

        void onPageChanged(int page);

        void onPageLoaded(int page, AbstractRequestor request, boolean fromCache);
    }

}
