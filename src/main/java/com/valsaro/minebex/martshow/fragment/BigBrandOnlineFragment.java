/*
 * Fetches mart shows page by page into a pull-to-refresh list that also loads more automatically.
 * A refresh always asks for page 1 through refreshCallback, which replaces the adapter's rows and
 * resets the page counter. A load-more asks for page + 1 through loadMoreCallback, which appends
 * rows and moves the counter forward. Both paths share the single request field, so starting one
 * finishes whatever request is still in flight. Both also update hasMore, which the list polls
 * through canLoadMore before it triggers another load.
 */
package com.valsaro.minebex.martshow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.adapter.BigBrandAdapter;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.model.MartShowList;
import com.valsaro.minebex.martshow.request.GetBigBrandOnlineRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class BigBrandOnlineFragment extends BaseFragment {

    AutoLoadMoreListView loadMoreListView;
    private ListView listView;
    EmptyView emptyView;
    private BackToTopButton backToTopButton;

    /**
     * The adapter is built on this list, and hasMore compares the server's total against its size.
     */
    List<MartShow> martShows = new ArrayList<>();

    BigBrandAdapter adapter;
    /**
     * Starts true so the first scroll to the bottom may ask for more; each successful response
     * then sets it again.
     */
    boolean hasMore = true;

    private GetBigBrandOnlineRequest request;
    private int pageSize = 10;
    /**
     * The last page loaded; it goes back to 1 on a successful refresh and only moves forward when
     * a load-more succeeds.
     */
    int page = 1;

    private RequestListener<MartShowList> refreshCallback = new RequestListener<MartShowList>(){
        @Override
        public void onComplete() {
            // Runs on success and on failure alike, so the pull-to-refresh indicator always stops.
            loadMoreListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(MartShowList martShowList) {
            page = 1;
            adapter.clear();
            if (martShowList.mMartShows == null || martShowList.mMartShows.isEmpty()) {
                emptyView.resetAsEmpty(martShowList.mEmptyDesc, -1, null);
                hasMore = false;
            } else {
                adapter.addBrandList(martShowList);
                // For example, a total of 25 with 10 rows loaded gives true; after three pages
                // hold all 25 it gives false and load-more stops.
                hasMore = martShowList.mCount > martShows.size();
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            if(getActivity() != null)
                ((BaseActivity)getActivity()).handleException(e);
            // The failure view's click sends a fresh page-1 request and switches the empty view
            // back to its fetching state.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestData();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    private RequestListener<MartShowList> loadMoreCallback = new RequestListener<MartShowList>(){

        @Override
        public void onComplete() {
            loadMoreListView.onLoadMoreCompleted();
        }

        @Override
        public void onSuccess(MartShowList martShowList) {
            // This is counted even when the page comes back empty, but hasMore then turns false,
            // so no later page is asked for.
            page++;
            if (martShowList.mMartShows == null || martShowList.mMartShows.isEmpty()) {
                hasMore = false;
            } else {
                adapter.addBrandList(martShowList);
                hasMore = martShowList.mCount > martShows.size();
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            if(getActivity() != null)
                ((BaseActivity)getActivity()).handleException(e);
            // page is left unchanged here, so the next load-more asks for the same page again.
            loadMoreListView.onLoadMoreFailed();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.martshow_fragment_big_brand_online,container,false);

        loadMoreListView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.lv_big_brands);
        listView = loadMoreListView.getRefreshableView();
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        // The list shows this view in place of its rows whenever the adapter has no items.
        listView.setEmptyView(emptyView);
        emptyView.resetAsFetching();

        adapter  =new BigBrandAdapter(getActivity(),martShows);
        loadMoreListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData();
            }
        });

        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public void onLoadMore() {
                // more pages are only requested once a first request has been made
                if(request != null){
                        if (request != null) {
                            // Cancels any request still running, including a refresh, so only one
                            // response at a time reaches the callbacks.
                            request.finish();
                            request = null;
                        }
                        request = new GetBigBrandOnlineRequest();
                        // Asks for the page after the last one loaded, and routes the reply to the
                        // append path instead of the replace path.
                        request.setPageSize(pageSize).setPage(page + 1).setRequestListener(loadMoreCallback);
                        addRequestToQueue(request);
                    }
            }

            @Override
            public boolean canLoadMore() {
               return hasMore;
            }
        });

        listView.setAdapter(adapter);
        // The first load runs only after the adapter is set, because both callbacks write into the
        // adapter.
        requestData();
        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        backToTopButton.attachToList(loadMoreListView, 7);


        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Sends a page-1 refresh, finishing any earlier request first so a stale reply cannot
     * overwrite the new one.
     */
    void requestData(){
        if(request != null){
            request.finish();
            request = null;
        }
        request = new GetBigBrandOnlineRequest();
        request.setPageSize(pageSize).setPage(1).setRequestListener(refreshCallback);
        addRequestToQueue(request);
    }
}
