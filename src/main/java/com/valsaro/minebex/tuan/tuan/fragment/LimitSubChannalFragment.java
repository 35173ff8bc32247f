/*
 * Shows a pull-to-refresh list of channel items that loads more pages automatically. onCreate
 * reads cat, api_url and id, and onCreateView wires the list, the empty view and the adapter, then
 * starts the first refresh. refresh and loadMore both rebuild the single shared request through
 * createRequest and differ only in the page they ask for and the listener they attach.
 * refreshListener replaces the rows and shows the empty or failed state, while loadMoreListener
 * appends rows. Both set hasMore by comparing the server's total count with the rows held.
 */
package com.valsaro.minebex.tuan.tuan.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.TrackPage;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.tuan.adapter.TuanChannalAdapter;
import com.valsaro.minebex.tuan.tuan.model.TuanChannalList;
import com.valsaro.minebex.tuan.tuan.request.GetTuanChannalListRequest;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

@TrackPage
public class LimitSubChannalFragment extends BaseFragment {
    private AutoLoadMoreListView pullListView;
    public AutoLoadMoreListView.LoadMoreListView listView;
    /**
     * The last page loaded successfully. It is reset to 1 in onCreate and after each refresh, and
     * advanced only by a successful load-more.
     */
    private int page;
    private BackToTopButton backToTopButton;
    private String category = "";
    /**
     * Only one request is kept at a time. createRequest finishes an unfinished one, so a refresh
     * replaces a pending load-more and the reverse.
     */
    protected GetTuanChannalListRequest request;
    protected TuanChannalAdapter adapter;
    private EmptyView emptyView;
    /**
     * Gates canLoadMore. It stays false until a refresh returns items and the server count exceeds
     * the rows held.
     */
    private boolean hasMore;
    private String apiUrl;
    private String listId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = 1;
        if (getArguments() != null) {
            // The empty-string defaults let the TextUtils checks see "" rather than null.
            category = getArguments().getString("cat", "");
            apiUrl = getArguments().getString("api_url", "");
            listId = getArguments().getString("id", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.tuan_fragment_limit_page, container, false);
        pullListView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });
        listView = (AutoLoadMoreListView.LoadMoreListView) pullListView.getRefreshableView();
        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        pullListView.setEmptyView(emptyView);
        // The empty view shows the fetching state until the first response arrives.
        emptyView.resetAsFetching();
        adapter = new TuanChannalAdapter(getActivity());
        adapter.setPageName(getClass().getSimpleName());
        // tab_name is read without a null check, so this path requires the fragment to have
        // arguments.
        adapter.setTabName(getArguments().getString("tab_name"));
        pullListView.setAdapter(adapter);
        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        // The first load starts as soon as the view is built, so each time the view is recreated
        // page 1 is fetched again.
        refresh();
        return mFragmentView;
    }

    protected GetTuanChannalListRequest createRequest() {
        // An unfinished previous request is finished before it is replaced by the new one.
        if (request != null && !request.isFinished) {
            request.finish();
            request = null;
        }
        request = new GetTuanChannalListRequest();
        request.setApiUrl(apiUrl);
        request.setCat(category);
        // id is sent only when there is no category. With a category, the list is selected by cat
        // alone.
        if (TextUtils.isEmpty(category)) {
            request.setId(listId);
        }
        return request;
    }

    protected void refresh() {
        if (createRequest() != null) {
            // A refresh always asks for page 1 and routes the result to refreshListener.
            request.setPage(1).setRequestListener(refreshListener);
            addRequestToQueue(request);
        }
    }

    protected void loadMore() {
        if (createRequest() != null) {
            // Asks for page + 1. page advances only when the response succeeds, so a failed
            // load-more retries the same page.
            request.setPage(page + 1).setRequestListener(loadMoreListener);
            addRequestToQueue(request);
        } else {
            listView.onLoadMoreCompleted();
        }
    }

    protected RequestListener<TuanChannalList> loadMoreListener = new SimpleListener<TuanChannalList>() {
        @Override
        public void onSuccess(TuanChannalList data) {
            page++;
            listView.onLoadMoreCompleted();
            // An empty page ends paging. Otherwise, with mCount 45 and pages of 20, the adapter
            // holds 40 rows after page 2 (hasMore true) and 45 after page 3 (hasMore false).
            if (data.mTuanItems == null || data.mTuanItems.isEmpty()) {
                hasMore = false;
            } else {
                adapter.append(data.mTuanItems);
                hasMore = data.mCount > adapter.getData().size();
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception exception) {
            // The host activity must be a BaseActivity for this cast.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(exception);
            }
            // Marks the load-more as failed on the list view.
            listView.onLoadMoreFailed();
        }
    };

    private RequestListener<TuanChannalList> refreshListener = new SimpleListener<TuanChannalList>() {

        @Override
        public void onComplete() {
            // Ends the pull-to-refresh indicator.
            pullListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(TuanChannalList data) {
            // page and the rows are reset before the result is examined, so a refresh replaces the
            // content rather than appending to it.
            page = 1;
            adapter.clear();
            if (data == null || data.mTuanItems == null || data.mTuanItems.isEmpty()) {
                // A default empty message is used when the server sends none.
                if (TextUtils.isEmpty(data.mEmptyDesc)) {
                    data.mEmptyDesc = "啊哦，该频道还没有商品哦，刷新看看~";
                }
                emptyView.resetAsEmpty(data.mEmptyDesc, -1, null);
                hasMore = false;
            } else {
                // The back-to-top button is attached with the response's mNewCount and the
                // arguments 20 and 1.
                backToTopButton.attachWithNumber(pullListView, 20, data.mNewCount, 1);
                adapter.append(data.mTuanItems);
                hasMore = data.mCount > adapter.getData().size();
            }
            // Invalidated rather than changed, because the whole content was replaced.
            adapter.notifyDataSetInvalidated();
        }

        @Override
        public void onError(Exception exception) {
            // Reporting is skipped when the fragment is no longer attached to an activity.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(exception);
            }
            // The failed state offers a retry that reruns refresh and returns the empty view to
            // fetching. The click body sits between tracing enter and exit calls.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    refresh();
                    emptyView.resetAsFetching();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
