/*
 * Shows a paged list of hot bargain items, with each request built from a fixed method name and
 * the api_url argument. Creating the view and pulling to refresh ask for page 1 through
 * refreshListener, which clears and refills the adapter. Auto-load asks for currentPage + 1
 * through loadMoreListener, which appends, while hasMore mirrors the server's mHasMore. newRequest
 * keeps request as the single request this fragment holds. Unlike the brand list, this fragment
 * posts no top-bar events.
 */
package com.valsaro.minebex.tuan.bargain.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.bargain.adapter.BargainItemAdapter;
import com.valsaro.minebex.tuan.bargain.model.BargainList;
import com.valsaro.minebex.tuan.bargain.request.GetBargainRequest;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

@PageTrack(value = "爆款捡漏")
public class BargainLastFragment extends BaseFragment {

    private String apiUrl;
    private BargainItemAdapter adapter;

    private AutoLoadMoreListView listView;
    private AutoLoadMoreListView.LoadMoreListView loadMoreListView;

    private EmptyView emptyView;

    private boolean hasMore;
    private GetBargainRequest request;
    private int currentPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, and a missing api_url becomes an empty string.
        apiUrl = getArguments().getString("api_url", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_tuan_listview, container, false);
        listView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                doRefresh();
            }
        });
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();

        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // hasMore starts false, so auto-load waits until a page-1 response reports more
                // data.
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                doLoadMore();
            }
        });

        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        listView.setEmptyView(emptyView);
        // The empty view shows a fetching state until the first response decides between the list,
        // an empty notice and a retry prompt.
        emptyView.resetAsFetching();

        BackToTopButton backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        // No back-to-top listener is set here, so this list raises no ShowTopBarEvent for the
        // frame's tab bar.
        backToTopButton.attachToList(listView, 10);

        adapter = new BargainItemAdapter(getActivity());
        loadMoreListView.setAdapter(adapter);
        doRefresh();
        return mFragmentView;
    }

    private GetBargainRequest newRequest() {
        // An unfinished previous request is finished and dropped before the new one is stored, so
        // refresh and load-more share this one field.
        if (request != null && !request.isFinished) {
            request.finish();
            request = null;
        }
        request = new GetBargainRequest("minebex.martgoods.bargain.hot.get");
        request.setApiUrl(apiUrl);
        return request;
    }

    private void doRefresh() {
        if (newRequest() != null) {
            request.setPage(1).setRequestListener(refreshListener);
            addRequestToQueue(request);
        }
    }

    private void doLoadMore() {
        if (newRequest() != null) {
            // currentPage moves only on success. After a refresh it is 1, so this asks for page 2,
            // and a failed attempt asks for page 2 again.
            request.setPage(currentPage + 1).setRequestListener(loadMoreListener);
            addRequestToQueue(request);
        } else {
            loadMoreListView.onLoadMoreCompleted();
        }
    }

    private boolean canLoadMore2(BargainList bargainList) {
        return bargainList.mHasMore;
    }

    private RequestListener<BargainList> refreshListener = new SimpleListener<BargainList>() {
        @Override
        public void onComplete() {
            listView.onRefreshComplete();
        }

        @Override
        public void onSuccess(BargainList result) {
            // A refresh restarts the page count and clears old rows before adding the new ones.
            currentPage = 1;
            adapter.clear();
            // A null result, a null item list or an empty list shows the empty notice and turns
            // auto-load off.
            if (result == null || result.mBargainItems == null || result.mBargainItems.isEmpty()) {
                emptyView.resetAsEmpty(R.string.no_recom, -1, null);
                hasMore = false;
            } else {
                adapter.append(result.mBargainItems);
                hasMore = canLoadMore2(result);
            }
            // All rows were replaced, so the adapter is invalidated instead of being told of an
            // append.
            adapter.notifyDataSetInvalidated();
        }

        @Override
        public void onError(Exception e) {
            // Errors are reported through the host activity, so they are skipped once the fragment
            // is detached.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("View onClick eventinject:" + v);
                        // The retry tap issues a new page-1 request and returns the empty view to
                        // its fetching state.
                        doRefresh();
                        emptyView.resetAsFetching();
                    }
                });
            }
        }
    };

    private RequestListener<BargainList> loadMoreListener = new SimpleListener<BargainList>() {
        @Override
        public void onSuccess(BargainList result) {
            currentPage++;
            loadMoreListView.onLoadMoreCompleted();

            // An empty further page ends paging and keeps the rows already loaded.
            if (result.mBargainItems == null || result.mBargainItems.isEmpty()) {
                hasMore = false;
            } else {
                adapter.append(result.mBargainItems);
                hasMore = canLoadMore2(result);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                // This marks the load as failed without moving currentPage, so the next attempt
                // requests the same page.
                loadMoreListView.onLoadMoreFailed();
            }
        }
    };

}
