/*
 * Shows a paged list of hot items from GetTuanHostItemsRequest in a flash-sale adapter, with
 * pull-to-refresh and automatic load-more. Pull-to-refresh and the empty-view retry load page 1
 * and replace the list. Load-more asks for page + 1 while hasMore is true and appends. Both paths
 * share one request field through obtainRequest, so a new load starts only after the previous
 * request has finished. page, hasMore and lastRefreshTime are updated only in the two listeners.
 */
package com.valsaro.minebex.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.BrandAdapter;
import com.valsaro.minebex.adapter.FlashSaleAdapter;
import com.valsaro.minebex.model.TuanHotItemList;
import com.valsaro.minebex.model.net.request.GetTuanHostItemsRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;

public class ExposeSeckillFragment extends BaseFragment {
    protected AutoLoadMoreListView listView;
    protected EmptyView emptyView;
    protected BrandAdapter adapter;
    /**
     * Read by canLoadMore, so the list stops asking for more once this turns false.
     */
    protected boolean hasMore;
    /**
     * Number of the last page loaded: set to 1 in onCreate and on first-page success, and raised
     * by one on every load-more success.
     */
    protected int page;
    private BackToTopButton backToTopButton;
    protected AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    private GetTuanHostItemsRequest request;
    /**
     * Elapsed-realtime stamp of the last successful first-page load; -1 until then, and reset to
     * -1 on a first-page error while attached to an activity.
     */
    protected long lastRefreshTime = -1;

    public ExposeSeckillFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_expose_today, container, false);
        listView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView)listView.getRefreshableView();
        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        listView.setEmptyView(emptyView);
        // Shows the fetching state until the first request answers.
        emptyView.resetAsFetching();
        adapter = new FlashSaleAdapter(getActivity(), new ArrayList<TuanItem>());

        listView.setAdapter(adapter);
        backToTopButton = (BackToTopButton)this.findViewById(R.id.back_top);
        backToTopButton.attachToList(listView, 7);
        loadFirstPage();

        return mFragmentView;
    }

    /**
     * Creates a fresh request, with 30 items per page, only when none exists or the last one has
     * finished; otherwise returns null so a running request is never replaced. Callers then
     * configure the field rather than the return value.
     */
    private GetTuanHostItemsRequest obtainRequest() {
        if (request == null || request.isFinished) {
            request = new GetTuanHostItemsRequest();
            request.setPageSize(30);
            return request;
        }

        return null;
    }

    protected final void loadFirstPage() {
        if (obtainRequest() != null) {
            request.setPage(1).setRequestListener(firstPageListener);
            addRequestToQueue(request);
        }
    }

    protected final void loadNextPage() {
        if (obtainRequest() != null) {
            request.setPage(page +1).setRequestListener(loadMoreListener);
            addRequestToQueue(request);
        } else {
            // A request is still running, so the load-more footer is closed at once instead of
            // waiting for a result that will not come to this listener.
            loadMoreListView.onLoadMoreCompleted();
        }
    }

    private RequestListener<TuanHotItemList> firstPageListener = new SimpleListener<TuanHotItemList>(){

        @Override
        public void onSuccess(TuanHotItemList data) {
            // A first-page result replaces the whole list. hasMore compares the server total with
            // what is shown; e.g. count 45 with 30 items shown gives true.
            page = 1;
            adapter.getData().clear();
            if(data.items != null && !data.items.isEmpty()) {
                adapter.getData().addAll(data.items);
                hasMore = data.count > adapter.getData().size();
            } else {
                emptyView.resetAsEmpty("暂无爆款信息", -1, null);
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
            // Only this path records a successful refresh time.
            lastRefreshTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                lastRefreshTime = -1;
            }
            // The retry button restarts page 1 and puts the empty view back into its fetching
            // state.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExposeSeckillFragment.this.loadFirstPage();
                    emptyView.resetAsFetching();
                }
            });
        }

        @Override
        public void onComplete() {
            // Ends the pull-to-refresh animation once the request completes.
            listView.onRefreshComplete();
        }
    };

    private RequestListener<TuanHotItemList> loadMoreListener = new SimpleListener<TuanHotItemList>(){
        @Override
        public void onSuccess(TuanHotItemList data) {
            // page advances on any success, even when the page came back empty.
            page++;
            loadMoreListView.onLoadMoreCompleted();

            if(data.items != null && !data.items.isEmpty()) {
                int size = adapter.getData().size();
                // skip the first item if it repeats the last one already shown
                if (((TuanItem) adapter.getData().get(size-1)).mIId == data.items.get(0).mIId) {
                    data.items.remove(0);
                }
                adapter.getData().addAll(data.items);
                adapter.notifyDataSetChanged();
                // With count 45 after 30 + 15 items, 45 > 45 is false and load-more stops.
                hasMore = data.count > adapter.getData().size();
            } else {
                hasMore = false;
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            // Marks the footer as failed instead of completed, leaving page and hasMore unchanged.
            loadMoreListView.onLoadMoreFailed();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
