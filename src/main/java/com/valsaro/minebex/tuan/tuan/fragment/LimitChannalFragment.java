/*
 * Shows a paged list of group-buy items for one channel. The first page loads when the view is
 * created and on pull-to-refresh, and further pages load when the list reaches its end while more
 * remain. The fragment arguments supply the API URL, subcategory and channel id used to build each
 * request. Building a request finishes any unfinished earlier one. Two listeners share the page
 * counter, the hasMore flag and the adapter: the first-page listener resets them and the next-page
 * listener advances them.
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
import com.valsaro.minebex.analyse.annotation.AnalysePage;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.tuan.adapter.TuanListAdapter;
import com.valsaro.minebex.tuan.tuan.model.TuanChannalList;
import com.valsaro.minebex.tuan.tuan.request.GetTuanChannalListRequest;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

@AnalysePage
public class LimitChannalFragment extends BaseFragment {
    private TuanListAdapter adapter;
    private AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    private GetTuanChannalListRequest request;
    private AutoLoadMoreListView listView;
    /**
     * Holds the last page that loaded successfully. Next-page requests ask for page + 1, and the
     * counter changes only on success, so a failed load-more retries the same page.
     */
    private int page = 1;
    /**
     * Gates auto-loading through canLoadMore. It starts false, so no load-more can fire before the
     * first page has arrived.
     */
    private boolean hasMore;
    private EmptyView emptyView;
    private String category = "";
    private BackToTopButton backToTopButton;
    private String apiUrl;
    private String channelId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; any missing key falls back to an empty string.
        category = getArguments().getString("cat", "");
        apiUrl = getArguments().getString("api_url", "");
        channelId = getArguments().getString("id", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_tuan_listview, container, false);
        listView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });

        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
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
        // Keeps the fetching state visible until the first response replaces it.
        emptyView.resetAsFetching();

        adapter = new TuanListAdapter(getActivity());
        loadMoreListView.setAdapter(adapter);

        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);

        // Runs only after the adapter and the back-to-top button exist, because the first-page
        // listener uses both.
        loadFirstPage();

        return mFragmentView;
    }

    private GetTuanChannalListRequest buildRequest() {
        // An earlier request that is still running is finished before the field is replaced, so
        // only the newest request is tracked.
        if (request != null && !request.isFinished) {
            request.finish();
            request = null;
        }
        request = new GetTuanChannalListRequest();
        request.setApiUrl(apiUrl);
        request.setSubCat(category);
        // The channel id is sent only when no subcategory is given. For example, cat "" with id
        // "12" sends pid 12, while a non-empty cat sends no pid.
        if (TextUtils.isEmpty(category)) {
            request.setPid(channelId);
        }
        return request;
    }

    private void loadFirstPage() {
        if (buildRequest() != null) {
            request.setPage(1).setRequestListener(firstPageListener);
            addRequestToQueue(request);
        }
    }

    private void loadNextPage() {
        if (buildRequest() != null) {
            // With page 2 already loaded, this asks for page 3.
            request.setPage(page + 1).setRequestListener(nextPageListener);
            addRequestToQueue(request);
        } else {
            loadMoreListView.onLoadMoreCompleted();
        }
    }

    private RequestListener<TuanChannalList> firstPageListener = new SimpleListener<TuanChannalList>() {
        @Override
        public void onSuccess(TuanChannalList result) {
            if (result != null) {
                // A successful first page resets the counter and replaces the adapter contents, so
                // a refresh after several pages starts over at page 1.
                page = 1;
                adapter.clear();
                if (result.mTuanItems == null || result.mTuanItems.isEmpty()) {
                    // Uses the built-in message when the server gives no empty description.
                    String emptyDesc = TextUtils.isEmpty(result.mEmptyDesc) ? "啊哦，该频道还没有商品哦，刷新看看~" : result.mEmptyDesc;
                    emptyView.resetAsEmpty(emptyDesc, -1, null);
                    hasMore = false;
                } else {
                    // The back-to-top button is attached only once the list has items.
                    backToTopButton.attachToList(listView, 10);
                    adapter.addItems(result.mTuanItems);
                    hasMore = result.mHasMore;
                }
                // Invalidated rather than changed, since the whole contents were replaced.
                adapter.notifyDataSetInvalidated();
            }
        }

        @Override
        public void onError(Exception e) {
            // Skips the error handling when the fragment is no longer attached to an activity.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A retry starts again from page 1 and puts the empty view back into its
                        // fetching state.
                        loadFirstPage();
                        emptyView.resetAsFetching();
                    }
                });
            }
        }

        @Override
        public void onComplete() {
            listView.onRefreshComplete();
        }
    };
    private RequestListener<TuanChannalList> nextPageListener = new SimpleListener<TuanChannalList>() {
        @Override
        public void onSuccess(TuanChannalList result) {
            // The counter advances only when a page actually arrives.
            page++;
            loadMoreListView.onLoadMoreCompleted();
            if (result.mTuanItems == null || result.mTuanItems.isEmpty()) {
                // An empty page stops further loading even if earlier pages reported more.
                hasMore = false;
            } else {
                adapter.addItems(result.mTuanItems);
                hasMore = result.mHasMore;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                // Leaves page unchanged, so the next load-more asks for the same page again.
                loadMoreListView.onLoadMoreFailed();
            }
        }
    };
}
